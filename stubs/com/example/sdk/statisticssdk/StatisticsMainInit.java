/*
 * Stand-in for the analytics SDK: each event is one log line with its name and values.
 */
package com.example.sdk.statisticssdk;

import android.util.Log;

import java.util.Arrays;

/**
 * Keeps no state and sends nothing: each method only writes an info log under the tag
 * StatisticsMainInit, so in this stub calls may come in any order.
 */
public class StatisticsMainInit {

    static void log(String event, Object... values) {
        Log.i("StatisticsMainInit", event + " " + Arrays.toString(values));
    }

    public static void SDKInit(String areaId, String deviceId, String appName, String address, String netType) {
        log("SDKInit", areaId, deviceId, appName, address, netType);
    }

    public static void appStart(String channel, String phone) {
        log("appStart", channel, phone);
    }

    public static void appStop() {
        log("appStop");
    }

    public static void appLogin(String phone) {
        log("appLogin", phone);
    }

    public static void newsInfoVisit(String phone, String globalId, String title, String type, String flag) {
        log("newsInfoVisit", phone, globalId, title, type, flag);
    }

    public static void newsVideoPlay(String phone, String globalId, String title, int contentLength, int end) {
        log("newsVideoPlay", phone, globalId, title, contentLength, end);
    }

    public static void commentaryLog(String phone, String globalId, String title, String content) {
        log("commentaryLog", phone, globalId, title, content);
    }

    public static void newsInfoCollect(String phone, String globalId, String title, String type) {
        log("newsInfoCollect", phone, globalId, title, type);
    }

    public static void shareLog(String phone, String globalId, String title, int platform) {
        log("shareLog", phone, globalId, title, platform);
    }

    public static void thumbsUpLog(String phone, String globalId, String title, int operationType) {
        log("thumbsUpLog", phone, globalId, title, operationType);
    }
}
