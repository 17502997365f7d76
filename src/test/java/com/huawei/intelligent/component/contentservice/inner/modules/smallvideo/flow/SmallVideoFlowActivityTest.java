/*
 * Robolectric tests of the small-video grid against a local HTTP server that answers every path
 * with two cards and records each request. setUp starts the server without storing its address, so
 * the first test opens the page with no address and sees the error view. The test then stores the
 * address through keepCloudAddress and sends a connectivity broadcast that reloads the grid. The
 * second test checks the request built from the intent's extras, then dislikes the first video
 * through the complaint page and sees it dropped. awaitVideos and findText carry the polling and
 * the view search.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.logic.complaint.ComplaintActivity;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.external.grskit.GrsConstants;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The small-video grid loads its videos from the news cloud, reloads after a failure when the network changes, and drops a video disliked by the reason that its complaint page shows. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoFlowActivityTest {
    /**
     * Both cards carry unlikeReason "boring", the text findText later looks for on the complaint
     * page.
     */
    private static final String CARDS = "{\"datas\":[{\"cardId\":\"v1\",\"title\":\"First\",\"unlikeReason\":\"boring\"},"
            + "{\"cardId\":\"v2\",\"title\":\"Second\",\"unlikeReason\":\"boring\"}]}";

    private final List<String> requests = new CopyOnWriteArrayList<>();

    private Application app;

    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // There is no path check: every request, whatever its path, gets CARDS.
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = CARDS.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // The address is not stored here; each test calls keepCloudAddress when it wants the page
        // to reach the server.
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        SharedPrefsUtils.removePreferenceKey(app, "hiboard_grs", GrsConstants.GRS_URL_NEWS_LIST);
    }

    @Test
    public void withoutTheCloudsAddressTheErrorPageReloadsWhenTheNetworkChanges() {
        // With no extras and no stored address, the page shows its unavailable view with the
        // request_no_data_to_try text.
        SmallVideoFlowActivity activity = Robolectric.buildActivity(SmallVideoFlowActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.netUnavailableView.getVisibility());
        assertEquals(app.getString(R.string.request_no_data_to_try), activity.netErrorDesc.getText().toString());

        keepCloudAddress();
        // The page's NetStateChangeReceiver takes the system's connectivity broadcast (sent with
        // the inner permission it registered for).
        shadowOf(app).grantPermissions(PlatformPermissionUtil.getInnerBroadcastPermission());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast starts a reload that now reaches the server; both cards must appear before
        // the views are checked.
        awaitVideos(activity, 2);
        assertEquals(View.GONE, activity.netUnavailableView.getVisibility());
        assertEquals(View.VISIBLE, activity.swipeRefreshLayout.getVisibility());
    }

    @Test
    public void loadsTheCardsOfItsIntentAndDropsADislikedVideo() {
        keepCloudAddress();
        // The new_id and cp_id extras become cardId and cpId in the request body checked below.
        Intent start = new Intent(app, SmallVideoFlowActivity.class).putExtra("new_id", "v0").putExtra("cp_id", "cp");
        SmallVideoFlowActivity activity = Robolectric.buildActivity(SmallVideoFlowActivity.class, start).setup().get();
        awaitVideos(activity, 2);
        // Exactly one request: opening the page must load once.
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("/cloudcard/list {\"cardId\":\"v0\",\"cpId\":\"cp\""));

        // The row's more button starts ComplaintActivity; Robolectric records that intent, and the
        // test builds the page from it.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.small_video_more).performClick();
        Intent complaint = shadowOf(activity).getNextStartedActivity();
        ComplaintActivity page = Robolectric.buildActivity(ComplaintActivity.class, complaint).setup().get();
        // Returns null if no shown view carries the reason, in which case the click fails with a
        // NullPointerException.
        View reason = findText(page.getWindow().getDecorView(), "boring");
        reason.performClick();
        // Runs main-looper tasks due within the next 300 ms after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        page.onDestroy();

        // Removing v1 leaves only v2, and videoCount drops from 2 to 1.
        assertEquals(1, activity.doubleRowFlowAdapter.getItemCount());
        assertEquals("v2", activity.dataList.get(0).getNewsId());
        assertEquals(1, activity.videoCount);
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals the given string;
     * contentEquals also compares styled text. It returns null when nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Stores the server's address under the news-list key; tearDown removes it.
     */
    private void keepCloudAddress() {
        SharedPrefsUtils.setStringPreference(app, "hiboard_grs", GrsConstants.GRS_URL_NEWS_LIST,
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Polls every 20 ms for up to 10 s until the adapter holds count items, then asserts the exact
     * count, so extra items fail too.
     */
    private static void awaitVideos(SmallVideoFlowActivity activity, int count) {
        long end = System.currentTimeMillis() + 10000;
        while (activity.doubleRowFlowAdapter.getItemCount() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, activity.doubleRowFlowAdapter.getItemCount());
    }
}
