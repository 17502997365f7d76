/*
 * Robolectric tests for the news FM detail page, run against a local HTTP server on a free port.
 * Its address is stored under the news-list key of the hiboard_grs preferences, so the pages'
 * cloud requests reach it. The server records each request as "path body" and answers with two
 * recommended cards or with an empty list. The first test opens the page from the big float window
 * and waits for the recommendations. The second test fills the shared FM data and checks the event
 * that a tapped play-list row sends to the service.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.NewsFmDataManager;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic.NewsFmService;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmBaseEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmDataEvent;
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

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A tap on the news FM's big float window opens its detail page on the news it plays: the player
 * shows the news, the float window makes way, and the news that the cloud recommends after it
 * are listed under the player; its play list switches the FM to a tapped news.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFmDetailActivityTest {
    /**
     * Body served to any path ending in news/recommend; its two cards are the two adapter items
     * the first test waits for.
     */
    private static final String RECOMMENDED = "{\"datas\":[{\"cardId\":\"r1\",\"title\":\"Next one\"},"
            + "{\"cardId\":\"r2\",\"title\":\"Another\"}]}";

    /**
     * The server's handler thread appends while the test thread reads, hence a copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private Application app;

    private HttpServer server;

    /**
     * Every controller made by open() is kept here so tearDown can destroy it, even if its setup
     * failed.
     */
    private final List<ActivityController<NewsFmDetailActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, read back later through getAddress(); backlog 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // A recommendation request is stored as, for example, "/news/recommend {...json...}",
            // which the first test matches by prefix and by substrings of the body.
            requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Any other path gets an empty datas list, so only the recommendation call yields
            // items.
            byte[] body = (path.endsWith("news/recommend") ? RECOMMENDED : "{\"datas\":[]}")
                    .getBytes(StandardCharsets.UTF_8);
            // The exact byte length is announced before writing; closing the stream through
            // try-with-resources ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Must run before any page is built, or its requests would not be sent to this server.
        SharedPrefsUtils.setStringPreference(app, "hiboard_grs", GrsConstants.GRS_URL_NEWS_LIST,
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // the page's player listens on the default event bus until its window goes
        pages.forEach(ActivityController::destroy);
        server.stop(0);
        SharedPrefsUtils.removePreferenceKey(app, "hiboard_grs", GrsConstants.GRS_URL_NEWS_LIST);
    }

    @Test
    public void theFloatWindowOpensTheDetailOfItsNewsWithItsRecommendations() {
        NewsModel played = new NewsModel();
        played.setNewsId("n1");
        played.setCpId("cp");
        played.setNewsTitle("Played news");
        played.setNewsUrl("https://news.invalid/n1");
        NewsFmBigFloatWindowView window = new NewsFmBigFloatWindowView(app, true);
        window.setCurrentNewsModel(played);
        // Robolectric records the started intent instead of launching it, so the test builds the
        // detail page from that intent itself.
        window.findViewById(R.id.float_pic).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsFmDetailActivity.class.getName(), opened.getComponent().getClassName());
        NewsFmDetailActivity page = open(opened);
        assertEquals("Played news", page.mDetailPlayerView.titleText.getText().toString());
        // A broadcast without the "type" extra reads as the default 0, so it can never match 4.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(broadcast ->
                "com.huawei.intelligent.TTS_PAGE_SENDBROADCAST_TO_SERVICE".equals(broadcast.getAction())
                        && broadcast.getIntExtra("type", 0) == 4));

        // Results arrive on the server's thread and are posted to the main looper, so the loop
        // idles that looper and sleeps 20 ms until two items show or 10 s pass; the assertion
        // after the loop reports a timeout.
        long end = System.currentTimeMillis() + 10000;
        while ((page.mAdapter == null || page.mAdapter.getItemCount() < 2) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertEquals(2, page.mAdapter.getItemCount());
        // requests.toString() is the failure message, so a mismatch prints every request the
        // server got.
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("/news/recommend")
                && r.contains("\"cpId\":\"cp\"") && r.contains("\"newsId\":\"n1\"")));
    }

    @Test
    public void thePlayListSwitchesTheFmToATappedNews() {
        // NewsFmService's data is shared across tests, so it is cleared both before this test
        // fills it and at its end.
        NewsFmDataManager data = NewsFmService.getData();
        data.clearItems();
        data.addNewsItems(Arrays.asList(news("n1", "First"), news("n2", "Second")));
        Intent start = new Intent(app, NewsFmDetailActivity.class).putExtra("new_id", "n1").putExtra("cp_id", "cp")
                .putExtra("title", "First").putExtra("url", "https://news.invalid/n1");
        NewsFmDetailActivity page = open(start);

        page.findViewById(R.id.detail_play_list_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.mDetailPlayerView.playListRecyclerView;
        // Three rows: the two news added above plus the load-more row.
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // the list's load-more row asked for more news (112) as it came into sight; the tap asks
        // the FM to play the second news (110)
        NewsFmBaseEvent event;
        // Started services are read in order and skipped until one carries type 110; if none does,
        // getNextStartedService returns null and the test fails there.
        do {
            event = shadowOf(app).getNextStartedService().getParcelableExtra("event");
        } while (event.getType() != 110);
        // The tap was on adapter position 1, and the event is expected to carry count 1.
        assertEquals(1, ((NewsFmDataEvent) event).getCount());
        data.clearItems();
    }

    /**
     * The controller is registered before setup() runs create, start and resume, so tearDown
     * destroys it even if setup throws.
     */
    private NewsFmDetailActivity open(Intent intent) {
        ActivityController<NewsFmDetailActivity> page = Robolectric.buildActivity(NewsFmDetailActivity.class, intent);
        pages.add(page);
        return page.setup().get();
    }

    /**
     * Only id and title are set; the play list needs nothing more here.
     */
    private static NewsModel news(String id, String title) {
        NewsModel model = new NewsModel();
        model.setNewsId(id);
        model.setNewsTitle(title);
        return model;
    }

    /**
     * Restores the interrupt flag instead of swallowing it; the polling loop then keeps going
     * until its deadline.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
