/*
 * Robolectric test of the short video's comment page. It registers a 65-second media source,
 * starts the page with the video and comment URLs as extras, and checks the title and the
 * WebView's comment URL. It then plays, pauses, looks for the video in FavoriteStore's recently
 * read list and resumes, all through PlaybackManager's shared singleton. waitFor covers the steps
 * that finish off the main thread by polling the main looper.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.intelligent.component.contentservice.FavoriteStore;
import com.huawei.intelligent.component.contentservice.PlaybackManager;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The short video's comment page: it shows the video with its title above the comment page, plays
 * it from its play button, and a page left mid-video keeps it in the recently read list and plays
 * it on when the page comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ByteVideoCommentActivityTest {
    /**
     * URL registered with ShadowMediaPlayer and passed as news_video_url; it must match the
     * registered data source exactly.
     */
    private static final String VIDEO = "https://video.example/v1.mp4";

    private static final String COMMENTS = "https://comments.example/v1";

    @Test
    public void playsTheVideoAboveItsCommentsAndKeepsItWhenLeft() {
        Application app = RuntimeEnvironment.getApplication();
        // MediaInfo(65000, 0): a 65 000 ms video with no preparation delay, so the shadow player
        // can prepare this URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Intent start = new Intent(app, ByteVideoCommentActivity.class).putExtra("new_id", "v1")
                .putExtra("title", "A cat plays").putExtra("channelId", "3").putExtra("news_video_url", VIDEO).putExtra("comment_url", COMMENTS)
                .putExtra("status", 0);

        ActivityController<ByteVideoCommentActivity> controller =
                Robolectric.buildActivity(ByteVideoCommentActivity.class, start).setup();
        ByteVideoCommentActivity activity = controller.get();
        // The texture view shows up only after asynchronous player setup, so the test polls for it
        // before touching the view.
        waitFor(() -> activity.mShortVideoView.getTextureView() != null);
        assertEquals("A cat plays", activity.mShortVideoView.getTopTitle().getText().toString());
        assertEquals(COMMENTS, shadowOf(activity.mWebView).getLastLoadedUrl());

        activity.mShortVideoView.getPlay().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // PlaybackManager is a singleton, so its state reflects this page's player.
        assertTrue(PlaybackManager.getInstance().isPlaying());

        // Pausing the page must stop playback, and it stores the news in the recently read list
        // off the main thread, hence the wait.
        controller.pause();
        assertFalse(PlaybackManager.getInstance().isPlaying());
        waitFor(() -> recentlyRead(app).stream().anyMatch(news -> "v1".equals(news.getNewsId())));

        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PlaybackManager.getInstance().isPlaying());
        // Ends the lifecycle and stops the singleton's playback so later tests start idle.
        controller.pause().stop().destroy();
        PlaybackManager.getInstance().stopPlay();
    }

    private static List<NewsModel> recentlyRead(Application app) {
        // An empty Optional from the store counts as an empty list, so the wait keeps polling.
        return FavoriteStore.getInstance().queryRecentlyList(app).orElse(Collections.emptyList());
    }

    /**
     * Idles the main looper every 20 ms for up to 10 s until the condition holds; a last idle and
     * assertion then fail the test if it never did.
     */
    private static void waitFor(BooleanSupplier condition) {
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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
