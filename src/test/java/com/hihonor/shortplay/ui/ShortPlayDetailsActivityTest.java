/*
 * Drives the details page end to end. ShortPlaySDK.play is called from a host activity, and the
 * intent it starts launches the details activity. Three tests start a local HttpServer on a free
 * port and store its address under the "key_server_api" preference so the page's requests reach
 * it; the last runs without a server and expects the empty state. Server handlers answer on worker
 * threads and results reach the views through the main looper. Each test therefore polls, sleeping
 * 20 ms and idling the looper, until the view it needs appears. Every test destroys the activity,
 * and stops any server, in finally.
 */
package com.hihonor.shortplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.hiboard.start.StartExample;
import com.hihonor.shortplay.R;
import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.fragment.ShortPlayFragment;
import com.hihonor.shortplay.fragment.VideoPlayFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.PreferenceUtil;

/**
 * A short play opened through the SDK: its details page loads the play's first episode and its
 * episode list from the content server; with no server configured nothing comes back and the page
 * shows its empty state; with a server answering the play, the page's list shows its episodes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortPlayDetailsActivityTest {
    /**
     * Registers a handler that reads the whole request body as UTF-8 and passes it to reply. It
     * then sends status 200 with the exact byte length before writing the body, so a reply can
     * depend on what the page sent.
     */
    private static void answer(HttpServer server, String path, java.util.function.Function<String, String> reply) {
        server.createContext(path, exchange -> {
            // The body is read in full before answering, which lets the reply function see the
            // page's request.
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.apply(request).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /**
     * Every test uses the same play: id 7, three episodes, starting at episode "70" with order 1.
     * A set-up host activity is needed to start from, and the intent it started is returned with
     * the detail inside.
     */
    private static Intent play() {
        ShortPlayDetail detail = new ShortPlayDetail();
        detail.setShortPlayId(7L);
        detail.setShortPlayName("Play");
        detail.setEpisodeCount(3);
        detail.setOrder(1);
        detail.setStartEpisodeId("70");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShortPlaySDK.play(host, detail, "req-1");
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * The content server of a play of three episodes (ids 70 to 72), each unlocked unless its order
     * is named, as a server sends a paid one; each episode's details as the page asks them.
     */
    private static HttpServer serve(int... lockedOrders) throws Exception {
        // Port 0 takes any free port, read back later through getAddress; backlog 0 leaves the
        // queue length to the system.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        StringBuilder episodes = new StringBuilder();
        // Builds the episode entries: orders 1 to 3 get ids 70 to 72 (69 plus the order). Each
        // gets unlocked 0 if its order is in lockedOrders and 1 otherwise; for serve(1, 3) only
        // order 2 is unlocked.
        for (int order = 1; order <= 3; order++) {
            boolean locked = false;
            for (int o : lockedOrders) {
                // OR-ing keeps the episode locked once any listed order matches, so a repeated
                // order changes nothing.
                locked |= o == order;
            }
            // A comma goes before every entry but the first, giving a valid JSON array.
            episodes.append(order > 1 ? "," : "").append("{\"episodeId\":").append(69 + order)
                    .append(",\"order\":").append(order).append(",\"unlocked\":").append(locked ? 0 : 1).append('}');
        }
        // The list answer ignores the request and always sends all three episodes.
        answer(server, "/episode/list", request -> "{\"resultCode\":0,\"data\":{\"shortPlayEpisodeList\":[" + episodes + "]}}");
        answer(server, "/episode/detail", request -> {
            // Takes the first episodeId digits, quoted or not, and falls back to 70 when none are
            // found. The order sent back is the id minus 69, so a request for 72 gets order 3. The
            // episode count goes out as the string "3" and the update status as 0.
            Matcher id = Pattern.compile("\"episodeId\":\"?(\\d+)").matcher(request);
            long episodeId = id.find() ? Long.parseLong(id.group(1)) : 70;
            return "{\"resultCode\":0,\"data\":{\"shortPlayId\":7,\"shortPlayName\":\"Play\",\"episodeId\":" + episodeId
                    + ",\"order\":" + (episodeId - 69) + ",\"episodeCount\":\"3\",\"updateStatus\":0}}";
        });
        // The server starts before its port is read for the preference, which points the page at
        // this server.
        server.start();
        PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "key_server_api",
                "http://localhost:" + server.getAddress().getPort());
        return server;
    }

    /** The page's episode list once it shows a row (the server calls answer on worker threads). */
    private static RecyclerView shownList(ShortPlayDetailsActivity activity) throws Exception {
        // Looked up again on every pass, since the list view may not exist until the page's
        // fragment has built it.
        RecyclerView list = activity.findViewById(R.id.rv_video_list);
        // Gives up after 250 passes of about 20 ms. The list may then still be null or empty, and
        // the asserts that follow fail.
        for (int i = 0; i < 250 && (list == null || list.getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.rv_video_list);
        }
        return list;
    }

    @Test
    public void detailsListShowsTheEpisodesThatTheServerAnswers() throws Exception {
        // No locked orders, so all three episodes come back unlocked.
        HttpServer server = serve();
        ActivityController<ShortPlayDetailsActivity> controller =
                Robolectric.buildActivity(ShortPlayDetailsActivity.class, play()).setup();
        ShortPlayDetailsActivity activity = controller.get();
        try {
            RecyclerView list = shownList(activity);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_video_list).getVisibility());
            // The adapter holds every episode the list answer named.
            assertEquals(3, list.getAdapter().getItemCount());
            // The shown row is the start episode's, with the play's episode count.
            TextView complete = list.getChildAt(0).findViewById(R.id.tv_secondary_complete_series);
            // The detail answer sends update status 0 and the play has 3 episodes, giving the
            // completed text; the third test sets status 1 and expects the updating text.
            assertEquals("Completed · 3 episodes", complete.getText().toString());
        } finally {
            // Pause, stop and destroy run the lifecycle in order; the server then stops with no
            // delay.
            controller.pause().stop().destroy();
            server.stop(0);
        }
    }

    @Test
    public void detailsListWithLockedEpisodesShowsEveryRow() throws Exception {
        // The start episode and the last are paid; the page asks the app's ad config for the
        // rewarded ad of each locked row it binds.
        HttpServer server = serve(1, 3);
        ActivityController<ShortPlayDetailsActivity> controller =
                Robolectric.buildActivity(ShortPlayDetailsActivity.class, play()).setup();
        ShortPlayDetailsActivity activity = controller.get();
        try {
            RecyclerView list = shownList(activity);
            assertEquals(3, list.getAdapter().getItemCount());
            // Each row's tag is the EpisodeDetails bound to it, and row 0 is order 1, the locked
            // start episode.
            assertEquals(1, ((EpisodeDetails) list.getChildAt(0).getTag()).getOrder());
            // The user opens the episode sheet from the row and picks the last episode: its row shows.
            list.getChildAt(0).findViewById(R.id.short_secondary_complete_series_layout).performClick();
            // Lets the episode sheet show before it is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            StartExample.taps("3");
            VideoPlayFragment page = activity.playFragment;
            // Polls until the play page's layout manager has a view at position 2, the third
            // episode.
            for (int i = 0; i < 250 && page.layoutManager.findViewByPosition(2) == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View last = page.layoutManager.findViewByPosition(2);
            assertEquals(3, ((EpisodeDetails) last.getTag()).getOrder());
            // The page's current order moves to the picked episode as well.
            assertEquals(3, page.currentEpisodeOrder);
        } finally {
            controller.pause().stop().destroy();
            server.stop(0);
        }
    }

    @Test
    public void episodeSheetOfAPlayStillUpdatingShowsItsEpisodeCount() throws Exception {
        HttpServer server = serve();
        Intent intent = play();
        // The detail is read from the intent, changed and put back, so the intent carries the
        // change whether or not the read gave a separate object.
        ShortPlayDetail detail = (ShortPlayDetail) intent.getSerializableExtra("ShortPlayDetail");
        // Update status 1 is what the episode sheet turns into the updating text.
        detail.setUpdateStatus(1);
        intent.putExtra("ShortPlayDetail", detail);
        ActivityController<ShortPlayDetailsActivity> controller =
                Robolectric.buildActivity(ShortPlayDetailsActivity.class, intent).setup();
        ShortPlayDetailsActivity activity = controller.get();
        try {
            // Waits for the first row, then opens the episode sheet from its series layout; the
            // idle lets the dialog show before its text is read.
            shownList(activity).getChildAt(0).findViewById(R.id.short_secondary_complete_series_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TextView info = activity.episodeDialog.findViewById(R.id.episode_info_tv);
            assertEquals("Updating · 3 episodes", info.getText().toString());
        } finally {
            controller.pause().stop().destroy();
            server.stop(0);
        }
    }

    @Test
    public void playOpensDetailsPageThatShowsEmptyStateWithoutServer() throws Exception {
        // Builds the same detail as play() but keeps the host, so the component of the started
        // intent can be checked. serve() is not called, so no server address is set.
        ShortPlayDetail detail = new ShortPlayDetail();
        detail.setShortPlayId(7L);
        detail.setShortPlayName("Play");
        detail.setEpisodeCount(3);
        detail.setOrder(1);
        detail.setStartEpisodeId("70");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShortPlaySDK.play(host, detail, "req-1");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ShortPlayDetailsActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ShortPlayDetailsActivity> controller =
                Robolectric.buildActivity(ShortPlayDetailsActivity.class, started).setup();
        ShortPlayDetailsActivity activity = controller.get();
        try {
            assertTrue(activity.playFragment instanceof ShortPlayFragment);
            // Looked up again on every pass, since the view may not exist yet.
            View noContent = activity.findViewById(R.id.noNetLayout);
            // The network check and the server calls run on worker threads and answer on the main
            // thread.
            for (int i = 0; i < 100 && (noContent == null || noContent.getVisibility() != View.VISIBLE); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                noContent = activity.findViewById(R.id.noNetLayout);
            }
            // After at most 100 passes of about 20 ms, the no-content layout must be showing.
            assertEquals(View.VISIBLE, noContent.getVisibility());
            TextView tip = activity.findViewById(R.id.noNetTextView);
            // Without a server the page shows the no-data tip.
            assertEquals(activity.getString(R.string.short_play_no_data_tip), tip.getText().toString());
            // The episode list stays hidden in the empty state.
            assertEquals(View.GONE, activity.findViewById(R.id.ll_video_list).getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
