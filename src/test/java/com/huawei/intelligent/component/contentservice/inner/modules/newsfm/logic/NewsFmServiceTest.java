/*
 * Enables the news FM switch and resets the static play data. Starts a loopback server that
 * answers news/content paths with the current text and any other path with an empty list, and
 * points the news-list URL preference at it. Most tests start the service as the app does: an
 * event is posted, the start intent recorded by the shadow application is taken, and the service
 * is built with it. Later events reach the running service the same way, through startCommand. The
 * speech engine is Robolectric's shadow, whose init the test fires by hand. Playback runs on other
 * threads, so await polls while draining the main looper.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.huawei.intelligent.component.contentservice.FloatWindowManager;
import com.huawei.intelligent.component.contentservice.NewsFmDataManager;
import com.huawei.intelligent.component.contentservice.NewsFmEventPoster;
import com.huawei.intelligent.component.contentservice.TtsCacheManager;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.NewsFmItem;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmBaseEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmDataEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmStartWithNewsDataEvent;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * A news page's read button starts the news FM, which fetches the news' text and reads it aloud to its end;
 * a seek reads on from the sentence that holds its place; pulling the headset out pauses the FM and plugging
 * it in again goes on; the FM's float window, made as the service starts, hides when the FM's own page asks.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFmServiceTest {
    private Application app;

    private HttpServer server;

    private ServiceController<NewsFmService> controller;

    /**
     * Volatile because the server's handler thread reads it while a test thread sets it.
     */
    private volatile String content = "First line. Second line.";

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().setSwitchByType("newsFm", true, true);
        // The speech cache and the play data are shared across tests, so both are cleared before
        // each one.
        TtsCacheManager.getInstance().shutdown();
        NewsFmDataManager data = NewsFmService.getData();
        data.clearItems();
        data.setUserPause(false);
        data.setFocusPause(false);
        data.setPauseType(0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The text goes raw inside a JSON string, so it must hold no quote or backslash.
            byte[] body = (path.endsWith("news/content") ? "{\"content\":\"" + content + "\"}"
                    : "{\"datas\":[]}").getBytes(StandardCharsets.UTF_8);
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
        // Null when a test never built the service.
        if (controller != null) {
            // the service lets its player and speech engine go on a pool thread: wait for it (it
            // empties the play list last)
            NewsFmService.getData().addNewsItem(new NewsModel());
            // The item added just above means the list can only be empty again once the release
            // has run, so the wait below cannot pass early.
            controller.destroy();
            await(() -> NewsFmService.getData().getNewsFmItems().isEmpty());
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
        // Removed so no later test sends requests to this stopped server.
        SharedPrefsUtils.removePreferenceKey(app, "hiboard_grs", GrsConstants.GRS_URL_NEWS_LIST);
    }

    @Test
    public void readsTheNewsOfTheReadButtonToItsEnd() {
        ShadowTextToSpeech engine = readToItsEnd("n1");

        // The text is split after each full stop, and the second sentence keeps its leading space.
        assertEquals(Arrays.asList("First line.", " Second line."), engine.getSpokenTextList());
        assertEquals("n1", NewsFmService.getData().getCurNewsId());
        assertEquals(100, NewsFmService.getData().getPlayProgress());
    }

    @Test
    public void aSeekReadsOnFromTheSentenceThatHoldsItsPlace() {
        // Four sentences, so a seek has a later sentence to land in.
        content = "One. Two. Three. Four.";
        ShadowTextToSpeech engine = readToItsEnd("n2");

        // The test expects reading to resume at " Three.", which covers characters 9 to 15 of the
        // 22-character text; 11, half of 22, falls inside it.
        NewsFmEventPoster.post(new NewsFmDataEvent(111, 50));
        // The post records a new start intent, which is handed to the running service as start id
        // 2.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // Six spoken lines: four from the first read and two after the seek.
        await(() -> engine.getSpokenTextList().size() == 6 && NewsFmService.getData().getPlayStatus() == 6);

        assertEquals(Arrays.asList(" Three.", " Four."), engine.getSpokenTextList().subList(4, 6));
    }

    @Test
    public void aPlayAfterTheSpeechEngineFailedToStartReadsWithANewOne() {
        NewsFmItem item = new NewsFmItem();
        item.setNewsId("n3");
        item.setCpId("cp");
        item.setNewsTitle("Title");
        NewsFmEventPoster.postEvent(new NewsFmStartWithNewsDataEvent(102, item));
        controller = Robolectric.buildService(NewsFmService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // The engine's instance appears only once the service is under way, so it is awaited
        // before its init is fired.
        await(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        TextToSpeech failed = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Reports a failed init, after which the play status must reach 7.
        shadowOf(failed).getOnInitListener().onInit(TextToSpeech.ERROR);
        await(() -> NewsFmService.getData().getPlayStatus() == 7);

        // Event 103 is delivered like the seek above, and the service must then make a new engine
        // rather than reuse the failed one.
        NewsFmEventPoster.post(new NewsFmBaseEvent(103));
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        await(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != failed);
        assertNotSame(failed, ShadowTextToSpeech.getLastTextToSpeechInstance());
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        await(() -> NewsFmService.getData().getPlayStatus() == 6);

        assertEquals(6, NewsFmService.getData().getPlayStatus());
        // The new engine reads the default two-sentence text.
        assertTrue(engine.getSpokenTextList().contains(" Second line."));
    }

    /**
     * Starts a read of one news, waits until it has been read to the end, and returns the engine's
     * shadow so callers can check what was spoken.
     */
    private ShadowTextToSpeech readToItsEnd(String newsId) {
        NewsFmItem item = new NewsFmItem();
        item.setNewsId(newsId);
        item.setCpId("cp");
        item.setNewsTitle("Title");
        NewsFmEventPoster.postEvent(new NewsFmStartWithNewsDataEvent(102, item));

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NewsFmService.class.getName(), start.getComponent().getClassName());
        controller = Robolectric.buildService(NewsFmService.class, start).create().startCommand(0, 1);

        await(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        await(() -> NewsFmService.getData().getPlayStatus() == 6);
        return engine;
    }

    @Test
    public void theHeadsetsPlugPausesAndResumes() {
        // Only create runs here, yet the headset broadcasts below still reach the service.
        controller = Robolectric.buildService(NewsFmService.class).create();
        NewsFmDataManager data = NewsFmService.getData();
        // A plug-in is sent first, then the unplug that must pause the FM.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        await(() -> data.isFocusPause());
        assertEquals(2, data.getPauseReason());

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        await(() -> !data.isFocusPause());
        assertEquals(false, data.isFocusPause());
    }

    @Test
    public void theFloatWindowHidesWhenTheFmPageAsks() {
        // Removes any window left by an earlier test, so the check below sees the one made as this
        // service starts.
        FloatWindowManager.getInstance().removeFloatWindow(app);
        shadowOf(Looper.getMainLooper()).idle();
        controller = Robolectric.buildService(NewsFmService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FloatWindowManager.getInstance().isFloatWindowShowing());

        // what NewsFmDetailActivity asks as it comes to the front
        NewsFmEventPoster.hideFloatWindow();
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding keeps the window created; only its showing state turns off.
        assertTrue(FloatWindowManager.getInstance().isFloatWindowCreated());
        assertFalse(FloatWindowManager.getInstance().isFloatWindowShowing());
    }

    /**
     * Polls for up to 10 seconds, draining the main looper every 20 ms, and returns without
     * failing on timeout, leaving the caller's assertion to fail. An interrupt restores the
     * thread's flag and ends the wait.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // One last drain runs whatever was posted as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
