/*
 * Checks the Statistics calls through their log output: StatisticsMainInit writes each event as
 * one log line under its own tag, and logged reads the newest one. Each test passes user and param
 * maps and compares the event name with its argument list.
 */
package net.duohuo.statistics;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared inputs: the phone in user, and in param the id, texts and numbers the events expect,
     * as the assertions show.
     */
    Map<String, String> user = Map.of("phone", "138");
    Map<String, String> param = Map.of("globalId", "7", "title", "t", "content", "c", "type", "2", "contentLength", "90", "operationType", "1");

    static String logged() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StatisticsMainInit");
        // Null when nothing was logged under the tag; Robolectric resets ShadowLog between tests,
        // which nonNumericValuesDropTheEvent relies on.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void initOnlyWithAreaId() {
        Statistics.init(context, Map.of("areaId", ""));
        Statistics.init(context, Map.of());
        // Neither an empty nor a missing areaId may log SDKInit.
        assertNull(logged());
        Statistics.init(context, Map.of("areaId", "5", "deviceId", "d", "appName", "a", "address", "h"));
        // The fifth argument, netType, is expected to be 0 here.
        assertEquals("SDKInit [5, d, a, h, 0]", logged());
    }

    @Test
    public void startAndStopApp() {
        Statistics.startApp("138");
        // A fixed channel name comes before the phone.
        assertEquals("appStart [yingyongbao, 138]", logged());
        Statistics.stopApp(context);
        assertEquals("appStop []", logged());
    }

    @Test
    public void loginBrowseCommentAndCollection() {
        Statistics.login(context, user, param);
        assertEquals("appLogin [138]", logged());
        Statistics.browse(context, user, param);
        // param's type 2 is not passed on; the event gets a fixed category text and flag 0.
        assertEquals("newsInfoVisit [138, 7, t, 资讯, 0]", logged());
        Statistics.comment(context, user, param);
        assertEquals("commentaryLog [138, 7, t, c]", logged());
        Statistics.collection(context, user, param);
        // Here param's type, 2, is passed through.
        assertEquals("newsInfoCollect [138, 7, t, 2]", logged());
    }

    @Test
    public void phoneIsEmptyWithoutOne() {
        Statistics.login(context, null, null);
        // Null maps give an empty phone instead of an exception.
        assertEquals("appLogin []", logged());
    }

    @Test
    public void videoStartEndAndThumbsUp() {
        Statistics.startWatchVideo(context, user, param);
        assertEquals("newsVideoPlay [138, 7, t, 90, 0]", logged());
        Statistics.endWatchVideo(context, user, param);
        // Start and end share one event and differ only in the last value, 0 then 1.
        assertEquals("newsVideoPlay [138, 7, t, 90, 1]", logged());
        Statistics.thumbsUp(context, user, param);
        assertEquals("thumbsUpLog [138, 7, t, 1]", logged());
    }

    @Test
    public void nonNumericValuesDropTheEvent() {
        // x and up cannot be read as integers for contentLength and operationType.
        Map<String, String> bad = Map.of("globalId", "7", "title", "t", "contentLength", "x", "operationType", "up");
        Statistics.startWatchVideo(context, user, bad);
        Statistics.thumbsUp(context, user, bad);
        // Neither event reaches the log.
        assertNull(logged());
    }

    @Test
    public void shareMapsPlatformByPrefix() {
        String[] platforms = {"wxfriend", "sina", "qqzone", "QQ", "mail"};
        for (int i = 0; i < platforms.length; i++) {
            Statistics.share(context, user, Map.of("globalId", "7", "shareTitle", "s", "sharePlatform", platforms[i]));
            // Platform codes follow list order up to 3: wxfriend 0, sina 1, qqzone 2, and both QQ
            // and mail 3, matching Math.min(i, 3).
            assertEquals("shareLog [138, 7, s, " + Math.min(i, 3) + "]", logged());
        }
    }
}
