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
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.PreferenceUtil;

/**
 * The short-play channel page asks the content server (here one on this machine, as the SDK's
 * server setting names it) for its recommendations and shows them in its list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortPlayChannelViewTest {
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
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
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/shortplay/recommend", exchange -> {
            // The first page holds two plays; the page after it (loaded ahead) is empty.
            String plays = requests.incrementAndGet() > 1 ? "" : "{\"shortPlayId\":7,\"shortPlayName\":\"Night Train\","
                    + "\"status\":1,\"episodeCount\":30},{\"shortPlayId\":8,\"shortPlayName\":\"Harbour\","
                    + "\"status\":1,\"episodeCount\":12}";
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
            for (int i = 0; i < 250 && (adapter.getRecommendList().isEmpty() || requests.get() < 2); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, adapter.getRecommendList().size());
            assertEquals("Harbour", adapter.getRecommendList().get(1).getShortPlayName());
            assertEquals(View.GONE, view.findViewById(com.hihonor.shortplay.R.id.noticeView).getVisibility());
            assertTrue(shows(view.getRecyclerView(), "Night Train"));
        } finally {
            server.stop(0);
        }
    }
}
