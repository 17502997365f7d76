package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.media.ui.VideoCoverView;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.ShortVideoView;

/**
 * The short-video page's helpers: its player's texture in the video view, its cover, the play-time
 * report messages (4, 6, 8 and 10 seconds of play, messages 112 to 115 of the page's handler), the
 * video's sound, and the window and app bar in full screen.
 */
public final class MessageCleaner {
    private static final int[] REPORT_MESSAGES = {112, 113, 114, 115};

    private static final long[] REPORT_TIMES = {4000L, 6000L, 8000L, 10000L};

    private MessageCleaner() {
    }

    /**
     * Shows the player's video in the view (nothing when there is no player).
     */
    public static void attachPlayerView(ShortVideoView view, VideoPlayer2 player) {
        if (view == null || player == null) {
            return;
        }
        view.addTextureView(player.getTextureView());
    }

    /**
     * The video's picture, shown until it plays.
     */
    public static void loadVideoCover(NewsModel news, Activity activity, VideoCoverView cover) {
        if (news == null || cover == null) {
            return;
        }
        ViewUtils.loadImageFromNet(activity, news.getPic1(), cover, R.drawable.short_video_placeholder_cover, 0);
    }

    /**
     * The page's screen configuration (its orientation and size).
     */
    public static Configuration getScreenConfig(Activity activity) {
        return activity.getResources().getConfiguration();
    }

    /**
     * The player that the page plays with (the current one).
     */
    public static VideoPlayer2 getPlayConfig() {
        return PlaybackManager.getInstance().obtainCurrentPlayer();
    }

    /**
     * The video's sound follows the page's mute switch.
     */
    public static void syncMuteState(boolean isMute) {
        VideoPlayer2 player = PlaybackManager.getInstance().obtainCurrentPlayer();
        if (player != null) {
            player.setMute(isMute);
        }
    }

    /**
     * Plans the play-time reports that the video has not reached yet.
     *
     * @param newsId     the video's news
     * @param handler    the page's handler, which sends them
     * @param playedTime how long the video has played (milliseconds)
     */
    public static void sendReportMessages(String newsId, Handler handler, long playedTime) {
        if (handler == null) {
            return;
        }
        removeReportMessages(handler);
        for (int i = 0; i < REPORT_MESSAGES.length; i++) {
            if (playedTime < REPORT_TIMES[i]) {
                handler.sendMessageDelayed(handler.obtainMessage(REPORT_MESSAGES[i], newsId),
                        REPORT_TIMES[i] - playedTime);
            }
        }
    }

    public static void removeReportMessages(Handler handler) {
        if (handler == null) {
            return;
        }
        for (int what : REPORT_MESSAGES) {
            handler.removeMessages(what);
        }
    }

    /**
     * The window without (or with) its system bars.
     */
    public static void setWindowFullScreen(Window window, boolean isFullScreen) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (isFullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
        }
    }

    /**
     * The page's app bar (its back button) is hidden in full screen.
     */
    public static void setAppBarFullScreen(LinearLayout appBar, boolean isFullScreen) {
        if (appBar != null) {
            appBar.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
    }

    private static volatile boolean isNeedPreload = true;

    /**
     * Whether the comment page is still to be loaded ahead (it is once per preload).
     */
    public static void setNeedPreload(boolean needPreload) {
        isNeedPreload = needPreload;
    }
}
