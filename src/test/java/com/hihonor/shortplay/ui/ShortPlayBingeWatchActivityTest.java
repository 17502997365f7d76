package com.hihonor.shortplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.hihonor.shortplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import unnamed.PreferenceUtil;

/**
 * The binge-watch page asks the content server for its list; with no server it replaces its
 * loading state with the timeout error, without the network-settings button. Its login check goes
 * through the app's account config: signed out (no account app here), the page closes.
 * A later page that fails is asked for again on the next scroll.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortPlayBingeWatchActivityTest {
    @Test
    public void listThatCannotLoadShowsTimeoutState() throws Exception {
        ActivityController<ShortPlayBingeWatchActivity> controller =
                Robolectric.buildActivity(ShortPlayBingeWatchActivity.class).setup();
        ShortPlayBingeWatchActivity activity = controller.get();
        try {
            for (int i = 0; i < 100 && activity.viewState != 6; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(6, activity.viewState);
            assertEquals(View.VISIBLE, activity.noNetLayout.getVisibility());
            assertEquals(activity.getString(R.string.net_connect_timeout), activity.noNetText.getText().toString());
            assertEquals(View.GONE, activity.settingNetLayout.getVisibility());
            assertTrue(activity.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void pageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/binge/list", exchange -> {
            // The first page holds one play and a token for the next; every later page fails.
            String body = requests.incrementAndGet() == 1
                    ? "{\"resultCode\":0,\"data\":{\"nextPageToken\":\"p2\",\"shortList\":[{\"shortPlayId\":7,"
                            + "\"shortPlayName\":\"Night Train\",\"status\":1,\"episodeCount\":30}]}}"
                    : "{\"resultCode\":500}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        ActivityController<ShortPlayBingeWatchActivity> controller = null;
        try {
            PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "key_server_api",
                    "http://localhost:" + server.getAddress().getPort());
            controller = Robolectric.buildActivity(ShortPlayBingeWatchActivity.class).setup();
            ShortPlayBingeWatchActivity activity = controller.get();
            // The short first page leaves the list at its bottom, so its layout asks for page two.
            for (int i = 0; i < 150 && (requests.get() < 2 || activity.loading); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, requests.get());

            activity.new ScrollListener().onScrolled(activity.recyclerView, 0, 1);
            for (int i = 0; i < 150 && requests.get() < 3; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, requests.get());
        } finally {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            server.stop(0);
        }
    }
}
