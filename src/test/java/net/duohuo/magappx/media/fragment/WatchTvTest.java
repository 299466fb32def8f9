/*
 * Robolectric tests of the TV page against a local HTTP server started fresh for each test, whose
 * port goes into the api.host property that Net reads. Each test starts MainActivity and waits
 * until something plays and the first channel's picture has loaded. It then drives taps, day tabs,
 * page switches or completions and checks video paths, colours and visibilities. Net uses real
 * threads, so await alternates idling the main looper with short real sleeps.
 */
package net.duohuo.magappx.media.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.function.BooleanSupplier;

import net.duohuo.magapp.R;
import net.duohuo.magappx.MainActivity;
import net.duohuo.magappx.common.recyclerbase.RecyclerViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TvServer;

// channel 11 starts programs at 0, 6, 12 and 19 o'clock
@RunWith(RobolectricTestRunner.class)
public class WatchTvTest {
    /**
     * ARGB values compared with getCurrentTextColor for rows and tabs in the link and grey
     * colours.
     */
    static final int LINK = 0xff2f7bff, GREY = 0xff909199;
    HttpServer server;
    WatchTvFragment parent;

    @Before
    public void open() throws Exception {
        // Port 0 lets the system pick a free port, read back from the server address.
        server = TvServer.start(0);
        // Set before the activity starts, and Net.url reads the property on each call.
        System.setProperty("api.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity adds this fragment in onCreate, so it is the first one.
        parent = (WatchTvFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Tests start only once loading has ended with a video path set and channel 0's picture
        // drawn.
        await(() -> playing() != null && ((ImageView) holder(0).getView(R.id.pic)).getDrawable() != null);
        // as a device's window manager would
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Waits until the view reports its window as visible.
        await(() -> parent.getView().getWindowVisibility() == View.VISIBLE);
        // Advances the main looper a virtual second so work delayed within it runs before the test
        // body.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void close() {
        // Stops at once, with no delay, freeing the port before the next test.
        server.stop(0);
    }

    /**
     * Polls at most 300 times, each step moving the main looper clock 50 ms and sleeping 20 ms of
     * real time for worker threads. That is about 6 s of real time and 15 s of virtual time before
     * the final assert fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Index of the program on air now, given ascending start hours: the last start not after the
     * current hour. At 14:xx with 0, 6, 12, 19, the loop passes 6 and 12, stops at 19 and gives 2;
     * before 6 o'clock it gives 0.
     */
    static int onAir(int... starts) {
        int i = 0;
        while (i + 1 < starts.length && starts[i + 1] <= LocalTime.now().getHour()) {
            i++;
        }
        return i;
    }

    WatchTvProgramListStyleFragment page(int i) {
        // Finds page i by the tag FragmentPagerAdapter gives it.
        return (WatchTvProgramListStyleFragment) parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
    }

    RecyclerViewHolder holder(int i) {
        // Channel cells live in page 0's recycler; this gives null if that position has no
        // laid-out holder.
        return (RecyclerViewHolder) page(0).recyclerView.findViewHolderForAdapterPosition(i);
    }

    TextView tab(int i, int line) {
        // Child i of page 0's weeklayout, then that child's view at index line.
        return (TextView) ((ViewGroup) page(0).weeklayout.getChildAt(i)).getChildAt(line);
    }

    JSONObject row(int i) {
        // Items of page 0's list adapter are program JSONObjects.
        return (JSONObject) page(0).adapter.getItem(i);
    }

    TextView rowView(int i, int id) {
        return page(0).listView.getChildAt(i).findViewById(id);
    }

    String playing() {
        // Robolectric's shadow records the last path set on the VideoView.
        return shadowOf(parent.videoView).getVideoPath();
    }

    /**
     * Exactly the given one of the first three channel cells shows play_tag and runs its icon
     * animation; the others are GONE and stopped.
     */
    void assertSelected(int channel) {
        for (int i = 0; i < 3; i++) {
            assertEquals(i == channel ? View.VISIBLE : View.GONE, holder(i).getView(R.id.play_tag).getVisibility());
            assertEquals(i == channel, ((AnimationDrawable) ((ImageView) holder(i).getView(R.id.icon)).getDrawable()).isRunning());
        }
    }

    @Test
    public void openShowsFirstChannelOnLastDayAndPlaysWhatIsOnAir() {
        assertSelected(0);
        // Tab 6, the last day, shows today as yyyy-MM-dd with its first five characters dropped,
        // leaving MM-dd.
        assertEquals(LocalDate.now().toString().substring(5), tab(6, 1).getText().toString());
        assertEquals(LINK, tab(6, 1).getCurrentTextColor());
        assertEquals(GREY, tab(0, 1).getCurrentTextColor());
        assertEquals("00:00", rowView(0, R.id.time).getText().toString());
        assertEquals("午夜新闻", rowView(0, R.id.title).getText().toString());
        int onAir = onAir(0, 6, 12, 19);
        // The queue runs from the on-air program to the last of channel 11's four; at 14:00 onAir
        // is 2, so two entries are queued.
        assertEquals(4 - onAir, parent.playArray.size());
        // The started video is the on-air row's link.
        assertEquals(row(onAir).getString("link"), playing());
    }

    @Test
    public void dayTabLoadsThatDayAndKeepsPlayback() throws Exception {
        // Kept to prove that changing the day leaves the playing queue untouched.
        Object before = parent.playArray;
        // Start of the last day's first program, in seconds.
        long lastDay = row(0).getLongValue("start_time");
        // Runs page 1's onActivityCreated a second time; the await below also requires page 1's
        // adapter to have rows.
        page(1).onActivityCreated(null);
        // Cuts page 0's weekarray to its first five days before the click.
        page(0).weekarray = new JSONArray(page(0).weekarray.subList(0, 5));
        page(0).weeklayout.getChildAt(0).performClick();
        // Tab 0 is six days before the last, so its first row starts about 6 × 86400 s earlier,
        // well below the 5-day bound.
        await(() -> row(0).getLongValue("start_time") < lastDay - 5 * 86400 && page(1).adapter.getCount() > 0);
        assertEquals(LINK, tab(0, 0).getCurrentTextColor());
        assertSame(before, parent.playArray);
        // With weekarray cut to five entries, tab 5 is expected to be INVISIBLE.
        assertEquals(View.INVISIBLE, page(0).weeklayout.getChildAt(5).getVisibility());
    }

    @Test
    public void channelTapMovesSelectionAndPlaysItsProgram() throws Exception {
        // Tapping channel 1's picture should play a path containing /12/.
        holder(1).getView(R.id.pic).performClick();
        await(() -> playing().contains("/12/") && holder(1).getView(R.id.play_tag).isShown());
        // The chosen row follows this channel's own start hours, 0, 8 and 20.
        assertEquals(row(onAir(0, 8, 20)).getString("link"), playing());
        assertSelected(1);
        // The last tap runs with weekarray null, and the test passes as long as the click does not
        // throw.
        page(0).weekarray = null;
        holder(0).getView(R.id.pic).performClick();
    }

    @Test
    public void channelWithoutProgramsPlaysItsStreamAndShowsEmptyRow() throws Exception {
        holder(2).getView(R.id.pic).performClick();
        // With no programs, the playing path is expected to end in live/13.m3u8, the form TvServer
        // answers getTvPlay with.
        await(() -> playing().endsWith("live/13.m3u8"));
        // The list's only child is then IncludeEmptyAdapter's empty-row TextView.
        TextView empty = (TextView) page(0).listView.getChildAt(0);
        assertEquals("暂无节目单", empty.getText().toString());
        // Index 1 of getCompoundDrawables is the top drawable, set from emptyResId.
        assertNotNull(empty.getCompoundDrawables()[1]);
    }

    @Test
    public void pageShownAgainResetsToFirstChannelAndPlays() throws Exception {
        holder(1).getView(R.id.pic).performClick();
        await(() -> playing().contains("/12/"));
        // Page 1 is expected to play its own first channel and hide its recycler.
        parent.viewPager.setCurrentItem(1);
        await(() -> playing().contains("/21/"));
        assertEquals(View.GONE, page(1).recyclerView.getVisibility());
        // Back on page 0, playback returns to channel 11 rather than the channel 12 picked before.
        parent.viewPager.setCurrentItem(0);
        await(() -> playing().contains("/11/"));
    }

    @Test
    public void playingRowIsMarkedAndMovesOnCompletion() {
        int onAir = onAir(0, 6, 12, 19);
        // Two passes: the on-air row first, then the next one after a completion.
        for (int next = onAir; next <= onAir + 1; next++) {
            // Advances the main looper 100 ms so pending UI work runs before colours are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < 4; i++) {
                assertEquals(i == next ? LINK : GREY, rowView(i, R.id.title).getCurrentTextColor());
            }
            // Fires the listener set in onCreateView as if the video ended, so play moves one
            // entry on.
            shadowOf(parent.videoView).getOnCompletionListener().onCompletion(null);
        }
    }
}
