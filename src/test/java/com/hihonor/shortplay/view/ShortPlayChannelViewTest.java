/*
 * Checks the short-play channel view against a local HTTP server that answers its recommendation
 * requests, with the server's address written into the server setting before the view is built.
 * Each test starts the server, builds a bare activity and puts the view in it, then polls the main
 * looper until the list has filled. After one more 200 ms settle, each test asserts on the
 * adapter's rows. The first test checks that two plays arrive and the notice view is gone. The
 * second counts each adapter notification to check that the rows the list was told of match the
 * rows the adapter holds.
 */
package com.hihonor.shortplay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.adapter.ShortPlayChannelAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.PreferenceUtil;

/**
 * The short-play channel page asks the content server (here one on this machine, as the SDK's
 * server setting names it) for its recommendations and shows them in its list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortPlayChannelViewTest {
    /**
     * Walks the view tree depth-first for a TextView whose text equals the given text exactly, and
     * returns that view's isShown(). A match that is hidden yields false, so the loop keeps
     * searching its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        // Only a ViewGroup has children to descend into; any other view that did not match ends
        // the branch with false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void channelShowsTheServersRecommendations() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress(); backlog 0 takes
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        AtomicInteger requests = new AtomicInteger();
        // Each call counts itself, so the test can tell the first page from the look-ahead request
        // that follows it.
        server.createContext("/shortplay/recommend", exchange -> {
            // The first page holds two plays; the page after it (loaded ahead) is empty.
            String plays = requests.incrementAndGet() > 1 ? "" : "{\"shortPlayId\":7,\"shortPlayName\":\"Night Train\","
                    + "\"status\":1,\"episodeCount\":30},{\"shortPlayId\":8,\"shortPlayName\":\"Harbour\","
                    + "\"status\":1,\"episodeCount\":12}";
            // The plays are wrapped in a success envelope; an empty plays string yields "data":[],
            // which is an empty page.
            byte[] body = ("{\"resultCode\":0,\"data\":[" + plays + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Points the server setting at this server's chosen port before the view is created
            // and starts loading.
            PreferenceUtil.putString(app, "key_server_api", "http://localhost:" + server.getAddress().getPort());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ShortPlayChannelView view = new ShortPlayChannelView(activity);
            activity.setContentView(view);
            view.init(0, "skits", "1");

            // The adapter is read once; the loops below watch its recommend list grow in place.
            ShortPlayChannelAdapter adapter = (ShortPlayChannelAdapter) view.getRecyclerView().getAdapter();
            // Polls about 5 seconds at most (250 × 20 ms). It stops once rows exist and the second
            // request has been seen, so the empty look-ahead page has also been asked for.
            for (int i = 0; i < 250 && (adapter.getRecommendList().isEmpty() || requests.get() < 2); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A last pause and idle let any response still in flight be delivered before the
            // counts are asserted.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, adapter.getRecommendList().size());
            assertEquals("Harbour", adapter.getRecommendList().get(1).getShortPlayName());
            // With plays shown, the notice view must be GONE, not merely INVISIBLE.
            assertEquals(View.GONE, view.findViewById(com.hihonor.shortplay.R.id.noticeView).getVisibility());
            assertTrue(shows(view.getRecyclerView(), "Night Train"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aLoadedPageIsAnnouncedToTheList() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        AtomicInteger requests = new AtomicInteger();
        // Holds back requests after the second until the test ends, so a later page is still
        // pending while the list is checked.
        CountDownLatch testDone = new CountDownLatch(1);
        server.createContext("/shortplay/recommend", exchange -> {
            // The first page holds two plays, the page after it two more; a later page is still
            // on its way while the list is checked.
            int page = requests.incrementAndGet();
            // Pages 3 and on wait up to 10 seconds on the latch; an interrupt restores the
            // thread's flag and the handler goes on to answer.
            if (page > 2) {
                try {
                    testDone.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // Ids and names are built from the page number. Page 1 gives ids 11 and 12 named "Play
            // 1a" and "Play 1b"; page 2 gives 21 and 22, "Play 2a" and "Play 2b". Later pages are
            // empty.
            String plays = page > 2 ? "" : "{\"shortPlayId\":" + page + "1,\"shortPlayName\":\"Play " + page
                    + "a\",\"status\":1,\"episodeCount\":30},{\"shortPlayId\":" + page + "2,\"shortPlayName\":"
                    + "\"Play " + page + "b\",\"status\":1,\"episodeCount\":12}";
            byte[] body = ("{\"resultCode\":0,\"data\":[" + plays + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            PreferenceUtil.putString(app, "key_server_api", "http://localhost:" + server.getAddress().getPort());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ShortPlayChannelView view = new ShortPlayChannelView(activity);
            activity.setContentView(view);
            view.init(0, "skits", "1");

            ShortPlayChannelAdapter adapter = (ShortPlayChannelAdapter) view.getRecyclerView().getAdapter();
            // The row count that the list has been told of, by each notification in turn.
            AtomicInteger announced = new AtomicInteger(adapter.getItemCount());
            // onChanged resets the count to the adapter's real size, while inserts and removals
            // adjust it by their item count. If rows are added without a matching notification,
            // the count falls behind, for example 2 against 4.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    announced.set(adapter.getItemCount());
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    announced.addAndGet(itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    announced.addAndGet(-itemCount);
                }
            });
            // Waits, as above, until both two-play pages have landed, making four rows.
            for (int i = 0; i < 250 && adapter.getRecommendList().size() < 4; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(4, adapter.getRecommendList().size());
            // Every row the adapter holds must have been announced to the list.
            assertEquals(adapter.getItemCount(), announced.get());
            assertTrue(shows(view.getRecyclerView(), "Play 2b"));
        } finally {
            // Releases the held request before stopping the server, so its handler returns instead
            // of waiting out the 10 seconds.
            testDone.countDown();
            server.stop(0);
        }
    }
}
