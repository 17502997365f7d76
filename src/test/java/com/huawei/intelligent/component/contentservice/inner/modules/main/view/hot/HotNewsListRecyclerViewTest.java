/*
 * Serves two canned JSON answers from a loopback HTTP server and points the news-list URL
 * preference at it. A hot view on a plain activity then loads from that server through
 * requestData, once its target, sub-tab and initViewLater are set. The answers arrive off the main
 * thread, so the main looper is drained in a loop until the adapter shows items or 20 seconds
 * pass. The test then checks the list, the hot-search result held by the view and the copy kept by
 * the hot cache store.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.huawei.intelligent.component.contentservice.HotCacheStore;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.external.grskit.GrsConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The hot tab loads the hot news and the hot searches from the news cloud and lists them: a news
 * that came twice shows once, and what came is kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class HotNewsListRecyclerViewTest {
    @Test
    public void loadsAndListsTheHotNewsAndSearches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, read back later through getAddress; a backlog
        // of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // h1 comes twice, so the expected count of 2 shows that a repeated news collapses to one
        // row.
        answer(server, "/news/list", "{\"datas\":[{\"cardId\":\"h1\",\"title\":\"Storm\"},"
                + "{\"cardId\":\"h1\",\"title\":\"Storm\"},{\"cardId\":\"h2\",\"title\":\"Snow\"}]}");
        // Three empty word objects: only their count is checked, in the view and in the cache.
        answer(server, "/news/hotsearch", "{\"code\":\"0\",\"data\":{\"hotSearchRes\":[{\"hotSearchWords\":[{},{},{}]}]}}");
        server.start();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        HotNewsListRecyclerView hotView = new HotNewsListRecyclerView(controller.get());
        try {
            SharedPrefsUtils.setStringPreference(app, "hiboard_grs", GrsConstants.GRS_URL_NEWS_LIST,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            hotView.setTarget(TargetManager.Target.TARGET_HIBOARD);
            hotView.setSubTab("HOTNEWS");
            hotView.initViewLater();
            hotView.requestData();

            long deadline = System.currentTimeMillis() + 20_000;
            while (hotView.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(2, hotView.getAdapter().getItemCount());
            // Index 1 holds h2 because the second h1 was dropped.
            assertEquals("h2", hotView.newsModels.get(1).getNewsId());
            assertEquals(3, hotView.hotSearchResult.getData().getHotSearchRes().get(0).getHotSearchWords().size());
            assertEquals(3, HotCacheStore.getCachedHotSearch().get().getData().getHotSearchRes().get(0)
                    .getHotSearchWords().size());
            assertEquals(true, HotCacheStore.isCacheExist());
        } finally {
            // Runs even when an assertion fails, so the view, the activity and the server are
            // released for later tests.
            hotView.doRelease();
            controller.destroy();
            server.stop(0);
        }
    }

    private static void answer(HttpServer server, String path, String body) {
        server.createContext(path, exchange -> {
            // The length sent is the UTF-8 byte count, not the character count, as the
            // fixed-length header needs.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, bytes.length);
            // Closing the body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
