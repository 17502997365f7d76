/*
 * Robolectric tests of the small-video player page against a local HTTP server. Its address is
 * stored in the preferences in setUp, and it answers every path with two cards, recording each
 * request. The first test lays out the pager, checks the first-run guide and the tapped video, and
 * waits for the two loaded cards. It then checks the result handed back on back-press. The second
 * test resets the mobile-network flag in ActivityHelper and checks that a connectivity broadcast
 * raises the mobile-data toast and sets that flag.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.DoubleRowFlowAdapter;
import com.huawei.intelligent.component.contentservice.SmallVideoBaseViewHolder;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.SmallVideoGuideActivity;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.external.grskit.GrsConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The small-video player opened from the grid shows the tapped video on its first page, loads the
 * videos after it from the news cloud as further pages, shows its guide the first time, and hands
 * the video last watched back when it closes; a network change to mobile data while it shows warns that
 * videos now play over mobile data.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoPlayerActivityTest {
    /**
     * Two cards that the page appends after the tapped video, giving three videos.
     */
    private static final String CARDS = "{\"datas\":[{\"cardId\":\"v1\",\"title\":\"First\"},"
            + "{\"cardId\":\"v2\",\"title\":\"Second\"}]}";

    private final List<String> requests = new CopyOnWriteArrayList<>();

    private Application app;

    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = CARDS.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        SharedPrefsUtils.setStringPreference(app, "hiboard_grs", GrsConstants.GRS_URL_NEWS_LIST,
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        SharedPrefsUtils.removePreferenceKey(app, "hiboard_grs", GrsConstants.GRS_URL_NEWS_LIST);
    }

    @Test
    public void showsTheTappedVideoLoadsTheNextOnesAndHandsTheLastBack() {
        // Started by the class name in DoubleRowFlowAdapter.PLAYER_ACTIVITY, so the test also
        // checks that this name resolves to the player page.
        Intent start = new Intent().setClassName(app, DoubleRowFlowAdapter.PLAYER_ACTIVITY)
                .putExtra("new_id", "v0").putExtra("cp_id", "cp").putExtra("title", "Tapped")
                .putExtra("news_video_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.mp4");
        ActivityController<SmallVideoPlayerActivity> controller =
                Robolectric.buildActivity(SmallVideoPlayerActivity.class, start).setup();
        SmallVideoPlayerActivity activity = controller.get();
        // RecyclerView creates view holders only once it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        activity.mSmallVideoPlayerRecyclerView.measure(0, 0);
        activity.mSmallVideoPlayerRecyclerView.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        // The first activity started is the guide, shown on a first run.
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmallVideoGuideActivity.class.getName(), guide.getComponent().getClassName());
        SmallVideoBaseViewHolder first = (SmallVideoBaseViewHolder) activity.mSmallVideoPlayerRecyclerView
                .findViewHolderForAdapterPosition(0);
        assertTrue(containsText(first, "Tapped"));

        long end = System.currentTimeMillis() + 10000;
        // Three videos: the tapped v0 plus v1 and v2 from CARDS; polled every 20 ms for up to 10
        // s.
        while (activity.mSmallVideoPlayerAdapter.getVideoCount() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.mSmallVideoPlayerAdapter.getVideoCount());
        // getItem returns an Optional; position 1 is the first loaded card, v1.
        NewsModel next = activity.mSmallVideoPlayerAdapter.getItem(1).get();
        assertEquals("v1", next.getNewsId());
        // The first request carries the intent's new_id and cp_id as cardId and cpId.
        assertTrue(requests.get(0), requests.get(0).startsWith("/cloudcard/list {\"cardId\":\"v0\",\"cpId\":\"cp\""));
        // Once the cards are in, the presenter must report that it is no longer loading.
        assertFalse(activity.mSmallVideoPlayerPresenter.isLoading());

        // No scrolling happened, so the video last watched is the tapped v0, returned under
        // "newsID" with RESULT_OK.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("v0", shadowOf(activity).getResultIntent().getStringExtra("newsID"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aChangeToMobileDataWarnsThatVideosPlayOverIt() {
        // Cleared first so the test can see the broadcast set it to true.
        ActivityHelper.setMobileNetworkFirstIn(false);
        Intent start = new Intent().setClassName(app, DoubleRowFlowAdapter.PLAYER_ACTIVITY)
                .putExtra("new_id", "v0").putExtra("cp_id", "cp").putExtra("title", "Tapped")
                .putExtra("news_video_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.mp4");
        ActivityController<SmallVideoPlayerActivity> controller =
                Robolectric.buildActivity(SmallVideoPlayerActivity.class, start).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String warning = app.getString(R.string.short_video_no_wifi_toast);
        // No warning is shown at start, so the toast checked later must come from the broadcast.
        assertFalse(warning.equals(ShadowToast.getTextOfLatestToast()));

        // Robolectric's active network is mobile data.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        assertTrue(ActivityHelper.isMobileNetworkFirstIn());
        controller.pause().stop().destroy();
    }

    /**
     * A null holder, one not laid out, counts as not containing the text.
     */
    private static boolean containsText(SmallVideoBaseViewHolder holder, String text) {
        return holder != null && findText(holder.itemView, text);
    }

    /**
     * Unlike the grid test's search, this one ignores visibility and returns a boolean, walking
     * the whole view tree depth-first.
     */
    private static boolean findText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Restores the interrupt flag; the caller's loop still ends at its deadline.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
