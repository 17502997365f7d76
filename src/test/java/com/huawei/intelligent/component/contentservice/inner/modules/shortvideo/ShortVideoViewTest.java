/*
 * Robolectric tests of ShortVideoView driven by a minimal page callback whose main-thread Handler
 * the tests can inspect. The first test binds a news item to a player from PlaybackManager,
 * toggles play with the play button and checks the progress widgets. The second test checks that
 * resetting to the cover removes the pending tool-bar hide message, number 101.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.intelligent.component.contentservice.PlaybackManager;
import com.huawei.intelligent.component.contentservice.ShortVideoCallback;
import com.huawei.intelligent.component.contentservice.VideoPlayer2;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The short-video player view: its play button plays and pauses the page's video, and it shows the video's progress. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoViewTest {
    private static final String VIDEO = "https://video.example/v1.mp4";

    @Test
    public void playButtonPlaysAndPausesTheVideoAndProgressShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 65 000 ms of media, ready at once, registered for the URL the news carries.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(65000, 0));
        // The view posts its timers to this handler through Page, so hasMessages can see them.
        Handler pageHandler = new Handler(Looper.getMainLooper());
        ShortVideoView view = new ShortVideoView(activity);
        view.setShortVideoViewController(new Page(pageHandler));
        NewsModel news = new NewsModel();
        news.setNewsId("n1");
        news.setVideoUrl(VIDEO);
        view.bindData(news);
        VideoPlayer2 player = PlaybackManager.getInstance().obtainPlayer(news, false, false);
        // The player's texture view is added to the view before the tap, after bindData.
        view.addTextureView(player.getTextureView());
        // Runs the work posted during binding before the first tap.
        ShadowLooper.idleMainLooper();

        view.getPlay().performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PlaybackManager.getInstance().isPlaying());
        // The tool bars hide 5 s after the tap.
        assertTrue(pageHandler.hasMessages(101));

        // The first argument is the total and the second the current position: the seek bar takes
        // 5000, and the two labels show 5000 and 65000.
        view.updateProgress(65000, 5000);
        assertEquals(5000, view.seekBar.getProgress());
        // The expected strings come from Utils.formatTime itself, so the test does not depend on
        // the time format.
        assertEquals(Utils.formatTime(5000), view.currentDuration.getText().toString());
        assertEquals(Utils.formatTime(65000), view.totalDuration.getText().toString());

        view.getPlay().performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(PlaybackManager.getInstance().isPlaying());
        // Releases the player obtained above so the singleton does not hold it into other tests.
        player.release();
    }

    @Test
    public void resetToCoverDropsThePendingToolBarHide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Handler pageHandler = new Handler(Looper.getMainLooper());
        ShortVideoView view = new ShortVideoView(activity);
        view.setShortVideoViewController(new Page(pageHandler));
        // Posts message 101 to the page handler, as the play tap did in the first test.
        view.restartHideTimer();
        assertTrue(pageHandler.hasMessages(101));

        // status 5: the player was reset, the view goes back to its cover
        view.refreshUi(5);
        // Runs whatever refreshUi posted before the handler is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(pageHandler.hasMessages(101));
    }

    /**
     * Only getMainHandler does anything; every other callback is a no-op because the tests never
     * reach them.
     */
    private static final class Page implements ShortVideoCallback {
        private final Handler handler;

        Page(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Handler getMainHandler() {
            return handler;
        }

        @Override
        public void backClick(ShortVideoView view) {
        }

        @Override
        public void fullScreenClick(ShortVideoView view) {
        }

        @Override
        public void moreImageClick() {
        }

        @Override
        public void shareImageClick() {
        }

        @Override
        public void setSoundChange(int volume) {
        }

        @Override
        public void setCurVideoTitleToGrey() {
        }

        @Override
        public void setCurVideoTitleToLight() {
        }
    }
}
