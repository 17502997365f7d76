/*
 * Runs the hot-content store against a loopback HTTP server that answers the news-list and
 * hot-search paths, with the news host setting pointed at it. A load waits for both callbacks and
 * checks the parsed news, the hot-search words, and what the store cached. It then opens the
 * today's-hot page to check that the cached news and its hot words are shown. Finally the news
 * path is switched to a 500 error, and a second load must deliver no news while the cached list
 * still parses to the first two items.
 */
package com.huawei.intelligent.component.contentservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.TodayHotListActivity;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model.HotSearchResult;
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
import java.util.ArrayList;
import java.util.List;

/**
 * The hot tab's load brings the hot news and the hot searches from the news cloud and keeps them:
 * the today's-hot page lists the news that came, with their hot words, and a failed load leaves
 * the cache as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class HotCacheStoreTest {
    @Test
    public void keepsWhatTheHotTabLoadBroughtAndLeavesItOnFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binds to the loopback address on a free port; the host setting below uses the matching
        // 127.0.0.1.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The first item's extInfo is itself a JSON string, hence the doubled escaping; it carries
        // one hot word, "rain". The second item has no extInfo.
        answer(server, "/news/list", 200, "{\"datas\":[{\"cardId\":\"h1\",\"title\":\"Storm\","
                + "\"extInfo\":\"{\\\"hotWords\\\":[{\\\"word\\\":\\\"rain\\\"}]}\"},{\"cardId\":\"h2\",\"title\":\"Snow\"}]}");
        // One hot-search result from "cp" with two empty word objects, so the word count is 2
        // whatever the words hold.
        answer(server, "/news/hotsearch", 200,
                "{\"code\":\"0\",\"data\":{\"hotSearchRes\":[{\"cpFlag\":\"cp\",\"hotSearchWords\":[{},{}]}]}}");
        server.start();
        try {
            // Writes the server's base URL, with a trailing slash, into the setting under the
            // news-list key, so the store's requests reach this server.
            SharedPrefsUtils.setStringPreference(app, "hiboard_grs", GrsConstants.GRS_URL_NEWS_LIST,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            List<NewsModel> news = new ArrayList<>();
            List<HotSearchResult> searches = new ArrayList<>();
            load(news, searches);
            assertEquals(2, news.size());
            // Both empty word entries survive parsing.
            assertEquals(2, searches.get(0).getData().getHotSearchRes().get(0).getHotSearchWords().size());
            // The static cache holds the hot-search result the load just brought.
            assertEquals("cp", HotCacheStore.getCachedHotSearch().get().getData().getHotSearchRes().get(0).getCpFlag());

            ActivityController<TodayHotListActivity> controller =
                    Robolectric.buildActivity(TodayHotListActivity.class).setup();
            TodayHotListActivity page = controller.get();
            // The page's list has the first news, "Storm", at position 1, not 0.
            assertEquals("Storm", page.mTodayHotView.newsModels.get(1).getNewsTitle());
            // The hot words come back out of the shown item's extInfo string.
            assertEquals("rain", HotCacheStore.parseHotWords(page.mTodayHotView.newsModels.get(1).getExtInfo())
                    .get().get(0).getWord());
            controller.destroy();

            // Replaces the news handler so the next load fails with HTTP 500.
            answer(server, "/news/list", 500, "{}");
            List<NewsModel> none = new ArrayList<>();
            load(none, new ArrayList<>());
            assertEquals(0, none.size());
            // The failed load left the cache unchanged: it still parses to the two items from the
            // first load.
            assertEquals(2, NewsJsonParser.parseNewsList(HotCacheStore.getHotListCache()).size());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Wires both callbacks so that success or failure each counts as one answer, fires a request,
     * and waits for exactly two answers.
     */
    private static void load(List<NewsModel> news, List<HotSearchResult> searches) throws InterruptedException {
        // A one-element array so the anonymous callbacks can change the count.
        int[] answers = {0};
        HotCacheStore store = new HotCacheStore();
        store.setNewsCallback(new HotCacheStore.NewsCallback() {
            @Override
            public void onSuccess(List<NewsModel> newsModels) {
                news.addAll(newsModels);
                answers[0]++;
            }

            @Override
            public void onFailure(int errorCode) {
                answers[0]++;
            }
        });
        store.setHotSearchCallback(new HotCacheStore.HotSearchCallback() {
            @Override
            public void onSuccess(HotSearchResult hotSearchResult) {
                searches.add(hotSearchResult);
                answers[0]++;
            }

            @Override
            public void onFailure(int errorCode) {
                answers[0]++;
            }
        });
        // The boolean argument is passed through unchanged.
        store.request(new ReportArgBean("HOTNEWS", 0), true);
        long deadline = System.currentTimeMillis() + 20_000;
        // Idles the main looper between sleeps so that callbacks posted there run, giving up after
        // 20 seconds.
        while (answers[0] < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if either callback never answered before the deadline.
        assertEquals(2, answers[0]);
    }

    /**
     * Serves a fixed status and body on a path, replacing any handler already there.
     */
    private static void answer(HttpServer server, String path, int status, String body) {
        try {
            // HttpServer.removeContext throws IllegalArgumentException when the path has no
            // handler yet.
            server.removeContext(path);
        } catch (IllegalArgumentException e) {
            // not answered yet
        }
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Reads the request body fully before replying.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
