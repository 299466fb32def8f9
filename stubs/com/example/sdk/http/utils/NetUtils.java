/*
 * Stand-in for the analytics SDK's network helper.
 */
package com.example.sdk.http.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    // the active network's type, -1 when there is none
    public static int GetNetype(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
