/*
 * Static facade that forwards app events to the StatisticsMainInit SDK. Most events take a user
 * map, from which getPhone reads "phone", and a param map whose values are read by key and
 * converted with toString. Each event call sits in a try/catch that swallows every exception, so a
 * missing key or an unparsable number drops that event silently. Some hooks have empty bodies and
 * report nothing.
 */
package net.duohuo.statistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.example.sdk.http.utils.NetUtils;
import com.example.sdk.statisticssdk.StatisticsMainInit;

import java.util.Map;
import java.util.Objects;

public class Statistics {

    /**
     * The SDK is only initialized when areaId is non-empty. The network type from
     * NetUtils.GetNetype is passed as a string.
     */
    public static void init(Context context, Map param) {
        String areaId = Objects.toString(param.get("areaId"), "");
        if (!TextUtils.isEmpty(areaId)) {
            StatisticsMainInit.SDKInit(areaId, param.get("deviceId").toString(), param.get("appName").toString(), param.get("address").toString(), "" + NetUtils.GetNetype(context));
        }
    }

    public static void startApp(String phone) {
        // Reports app start with a fixed channel string and the given phone.
        StatisticsMainInit.appStart("yingyongbao", phone);
    }

    public static void stopApp(Context context) {
        StatisticsMainInit.appStop();
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    /**
     * Returns an empty string, never null, when the map is null or empty or has no phone.
     */
    private static String getPhone(Map param) {
        String phone = "";
        try {
            if (param != null && param.size() > 0 && param.get("phone") != null) {
                phone = param.get("phone").toString();
            }
        } catch (Exception e) {

        }
        return phone;
    }

    public static void login(Context context, Map user, Map param) {
        try {
            StatisticsMainInit.appLogin(getPhone(user));
        } catch (Exception e) {

        }
    }

    public static void browse(Context context, Map user, Map param) {
        try {
            // The content type label and the trailing "0" are fixed for every browse event.
            StatisticsMainInit.newsInfoVisit(getPhone(user), param.get("globalId").toString(), param.get("title").toString(), "资讯", "0");
        } catch (Exception e) {

        }
    }

    public static void watchVideo(Context context, Map user, Map param) {
    }

    public static void startWatchVideo(Context context, Map user, Map param) {
        try {
            // Start and end share one SDK call; the last argument, 0 here and 1 in endWatchVideo,
            // tells them apart. A non-numeric contentLength makes parseInt throw, and the event is
            // dropped.
            StatisticsMainInit.newsVideoPlay(getPhone(user), param.get("globalId").toString(), param.get("title").toString(), Integer.parseInt(param.get("contentLength").toString()), 0);
        } catch (Exception e) {

        }
    }

    public static void endWatchVideo(Context context, Map user, Map param) {
        try {
            StatisticsMainInit.newsVideoPlay(getPhone(user), param.get("globalId").toString(), param.get("title").toString(), Integer.parseInt(param.get("contentLength").toString()), 1);
        } catch (Exception e) {

        }
    }

    public static void liveVideo(Context context, Map user, Map param) {
    }

    public static void comment(Context context, Map user, Map param) {
        try {
            StatisticsMainInit.commentaryLog(getPhone(user), param.get("globalId").toString(), param.get("title").toString(), param.get("content").toString());
        } catch (Exception e) {

        }
    }

    public static void collection(Context context, Map user, Map param) {
        try {
            StatisticsMainInit.newsInfoCollect(getPhone(user), param.get("globalId").toString(), param.get("title").toString(), param.get("type").toString());
        } catch (Exception e) {

        }
    }

    public static void share(Context context, Map user, Map param) {
        try {
            String platform = param.get("sharePlatform").toString();
            // Maps the platform by prefix: "wx" to 0, "sina" to 1, "qq" to 2, and anything else to
            // 3. The match is case-sensitive, so "QQ" maps to 3.
            int platformType = 3;
            if (platform.startsWith("wx")) {
                platformType = 0;
            } else if (platform.startsWith("qq")) {
                platformType = 2;
            } else if (platform.startsWith("sina")) {
                platformType = 1;
            }
            // Uses "shareTitle", not "title" as the other events do.
            StatisticsMainInit.shareLog(getPhone(user), param.get("globalId").toString(), param.get("shareTitle").toString(), platformType);
        } catch (Exception e) {

        }
    }

    public static void thumbsUp(Context context, Map user, Map param) {
        try {
            // operationType must parse as an int, or the event is dropped.
            StatisticsMainInit.thumbsUpLog(getPhone(user), param.get("globalId").toString(), param.get("title").toString(), Integer.parseInt(param.get("operationType").toString()));
        } catch (Exception e) {

        }
    }
}
