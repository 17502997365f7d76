/*
 * Turns player callbacks into updates of the short-video page. Error and start report a result for
 * the position being created, buffering and first-frame events update the current item's view, and
 * completion hands off to the activity's ad or next-video logic. The activity's mCreatePlayPos is
 * shared state: it is compared with the adapter's current position to decide whether an event
 * belongs to the shown item, and it is set to -1 after a first frame for another position. View
 * changes go through runOnUiThread, while player release and reset are submitted to the pool.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo;

import android.view.View;

import com.huawei.intelligent.component.contentservice.AdPlaybackChecker;
import com.huawei.intelligent.component.contentservice.MessageCleaner;
import com.huawei.intelligent.component.contentservice.PlayerEventListener;
import com.huawei.intelligent.component.contentservice.PlaybackManager;
import com.huawei.intelligent.component.contentservice.VideoPlayer2;
import com.huawei.intelligent.component.contentservice.VideoViewHolder;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

import java.util.Locale;
import unnamed.MessageFormatter;


public class PlayerEventHandler implements PlayerEventListener {
    /**
     * The player whose events arrive here; onError releases it and onFirstFrame may reset it, both
     * on a pool thread.
     */
    private final VideoPlayer2 player;

    /**
     * Activity whose fields (adapter, handler, mCreatePlayPos, texture sizes) these callbacks read
     * and write directly.
     */
    private final ShortVideoPageActivity pageActivity;

    /**
     * 构造函数
     *
     * @param activity Activity实例
     * @param videoPlayer 视频播放器实例
     */
    public PlayerEventHandler(ShortVideoPageActivity activity, VideoPlayer2 videoPlayer) {
        this.pageActivity = activity;
        this.player = videoPlayer;
    }

    /**
     * Reports result 0 for mCreatePlayPos when it is set. Only if the current holder exists and
     * matches that position does it show one of two error states, chosen by
     * AdPlaybackChecker.isNetworkError, save the player's position into the model and release the
     * player off the main thread. Every path returns true.
     */
    @Override
    public boolean onError(int type, int errorCode) {
        PlaybackManager.getInstance()
                .stopProgressTimer();
        // -1 means no position awaits a result; otherwise mCreatePlayPos indexes the news list
        // directly, and List.get throws if it lies outside it.
        if (pageActivity.mCreatePlayPos != -1 && pageActivity.mShortVideoAdapter.getNewsList()
                != null) {
            NewsModel data = pageActivity.mShortVideoAdapter.getNewsList()
                    .get(pageActivity.mCreatePlayPos);
            if (data != null) {
                pageActivity.reportRequestResult(0, pageActivity.mCreatePlayPos,
                        data.getNewsId());
            }
        }

        VideoViewHolder curViewHolder = pageActivity.mShortVideoAdapter.getCurrentViewHolder();
        if (curViewHolder == null) {
            LogUtil.w("ShortVideoPageActivity",
                    "setOnPlayerErrorListener curViewHolder is null");
            return true;
        }
        // An error for a position other than the one now shown changes no view and queues no
        // release.
        if (pageActivity.mCreatePlayPos != pageActivity.mShortVideoAdapter.getCurrentPosition()) {
            LogUtil.w("ShortVideoPageActivity",
                    "setOnPlayerErrorListener position is error");
            return true;
        }
        if (AdPlaybackChecker.isNetworkError(errorCode)) {
            LogUtil.e("ShortVideoPageActivity",
                    "setOnPlayerErrorListener network extra " + errorCode);
            curViewHolder.getShortVideoView()
                    .refreshUi(7);
        } else {
            LogUtil.e("ShortVideoPageActivity",
                    "setOnPlayerErrorListener unknown extra " + errorCode);
            curViewHolder.getShortVideoView()
                    .refreshUi(6);
        }
        // Read before the release is queued, so the saved position comes from the player that
        // failed; ifPresent skips a missing model.
        int currentDuration = player.getCurrentPosition();
        pageActivity.mShortVideoAdapter.getModelAt(pageActivity.mCreatePlayPos)
                .ifPresent(model -> model.setCurrentDuration(currentDuration));

        // Release runs on a pool thread, so it may finish after onError has returned.
        ThreadPoolManager.getInstance()
                .submitRunnable(() -> player.release());
        return true;
    }

    @Override
    public void onSeekComplete() {
        LogUtil.i("ShortVideoPageActivity", "setPlayerListener onSeekComplete");
    }

    /**
     * Clears the keep-screen-on flag and refreshes the current view on the UI thread, stops the
     * progress timer, and has MessageCleaner remove messages from the activity's handler.
     */
    @Override
    public void onPause() {
        LogUtil.i("ShortVideoPageActivity",
                "setPlayerListener onPause, recentlyRead mCreatePlayPos:"
                        + pageActivity.mCreatePlayPos);
        pageActivity.runOnUiThread(this::clearFullScreenFlag);
        PlaybackManager.getInstance()
                .stopProgressTimer();
        MessageCleaner.removeReportMessages(pageActivity.mHandler);
    }

    /**
     * Same report as in onError, but with result 1 instead of 0.
     */
    @Override
    public void onStart() {
        LogUtil.i("ShortVideoPageActivity",
                "setPlayerListener onStart, mCreatePlayPos:" + pageActivity.mCreatePlayPos);
        if ((pageActivity.mCreatePlayPos != -1)
                && (pageActivity.mShortVideoAdapter.getNewsList() != null)) {
            NewsModel data = pageActivity.mShortVideoAdapter.getNewsList()
                    .get(pageActivity.mCreatePlayPos);
            if (data != null) {
                pageActivity.reportRequestResult(1, pageActivity.mCreatePlayPos,
                        data.getNewsId());
            }
        }
        // Runs after the report, so the report uses the mCreatePlayPos seen on entry.
        pageActivity.handlePlayVideoOnStart();
    }

    @Override
    public void onComplete() {
        LogUtil.i("ShortVideoPageActivity", "setPlayerListener onComplete");
        // The status is set first, so it is in place even when the ad branch below returns early.
        player.setStatus(Integer.MIN_VALUE);
        if (pageActivity.isShortVideoViewAvailable()) {
            pageActivity.mShortVideoAdapter.getCurrentViewHolder()
                    .getShortVideoView()
                    .refreshUi(4);
        }
        // When playBeforeAndAfterAd returns true for the current position, the method ends here
        // and both shortVideoPlayerComplete and removeCompleteVideo are skipped.
        if (pageActivity.playBeforeAndAfterAd(pageActivity.mShortVideoAdapter.getCurrentPosition(),
                "3")) {
            return;
        }
        // shortVideoPlayerComplete is queued for the UI thread while removeCompleteVideo runs
        // directly on the calling thread, so the removal may happen before the completion handler.
        pageActivity.runOnUiThread(this::handlePlayerComplete);
        pageActivity.removeCompleteVideo();
    }

    private void handlePlayerComplete() {
        pageActivity.shortVideoPlayerComplete();
    }

    /**
     * Removing message 110 before sending it again leaves one pending copy from this method, so
     * rapid idle events push the handling to 1 s after the latest one.
     */
    @Override
    public void onIdle() {
        pageActivity.mHandler.removeMessages(110);
        pageActivity.mHandler.sendEmptyMessageDelayed(110, 1000L);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Nothing happens when no short-video view is available. Landscape uses the full-screen
        // texture bounds and portrait the list bounds; the view is looked up on the calling thread
        // and the resize is posted to the UI thread.
        if (pageActivity.isShortVideoViewAvailable()) {
            ShortVideoView view = pageActivity.mShortVideoAdapter.getCurrentViewHolder()
                    .getShortVideoView();
            if (ScreenUiUtils.isLandScape()) {
                LogUtil.i("ShortVideoPageActivity", String.format(Locale.ENGLISH,
                        "onVideoSizeChanged fullscreen %d %d %d %d", width, height,
                        pageActivity.mTextureFullScreenWidth, pageActivity.mTextureFullScreenHeight));
                pageActivity.runOnUiThread(() -> applyFullScreenSize(view, width, height));
            } else {
                LogUtil.i("ShortVideoPageActivity",
                        String.format(Locale.ENGLISH, "onVideoSizeChanged list %d %d %d %d", width,
                                height, pageActivity.mTextureListWidth, pageActivity.mTextureListHeight));
                pageActivity.runOnUiThread(() -> applyListSize(view, width, height));
            }
        }
    }

    /**
     * Passes the video's size together with the list texture bounds; applyFullScreenSize does the
     * same with the full-screen bounds.
     */
    private void applyListSize(ShortVideoView view, int width, int height) {
        view.resizeVideoTextureView(width, height, pageActivity.mTextureListWidth,
                pageActivity.mTextureListHeight);
    }

    /**
     * Setting mCreatePlayPos to -1 makes later onStart and onError calls skip their report.
     */
    private void resetAfterRender(VideoPlayer2 videoPlayer) {
        // Renames the thread running this task, which is the pool thread it was submitted to.
        Thread.currentThread()
                .setName("RENDERING_START_1");
        pageActivity.mCreatePlayPos = -1;
        videoPlayer.reset();
    }

    /**
     * Logs the time since PlaybackManager's start time (a start of 1000 and a current time of 1350
     * log 350). If the frame belongs to the current position, the cover is hidden on the UI
     * thread; otherwise the player is reset on a pool thread.
     */
    @Override
    public void onFirstFrame() {
        VideoViewHolder curViewHolder = pageActivity.mShortVideoAdapter.getCurrentViewHolder();
        if (curViewHolder == null) {
            LogUtil.w("ShortVideoPageActivity",
                    "setOnPlayerErrorListener curViewHolder is null");

            return;
        }

        LogUtil.w("ShortVideoPageActivity", MessageFormatter.concat(
                "setOnPlayerInfoListener MEDIA_INFO_VIDEO_RENDERING_START 207, createPlayer first render,time:",
                (System.currentTimeMillis() - PlaybackManager.getInstance()
                        .getStartTime()), ", video:").append(player)
                .toString());

        // A mismatch means this frame is for a position other than the one now shown, so the
        // player is reset instead of being displayed.
        if (pageActivity.mCreatePlayPos == pageActivity.mShortVideoAdapter.getCurrentPosition()) {
            pageActivity.runOnUiThread(() -> hideCoverAndPlay(curViewHolder));
        } else {
            ThreadPoolManager.getInstance().submitRunnable(() -> resetAfterRender(player));
        }

    }

    @Override
    public void onBufferStart() {
        LogUtil.i("ShortVideoPageActivity",
                "setOnPlayerInfoListener MEDIA_INFO_BUFFERING_START 204");
        VideoViewHolder curViewHolder = pageActivity.mShortVideoAdapter.getCurrentViewHolder();
        if (curViewHolder == null) {
            LogUtil.w("ShortVideoPageActivity",
                    "setOnPlayerInfoListener curViewHolder is null");

            return;
        }
        // The loading view is shown later on the UI thread, while the buffering flag and
        // stopUpdates take effect right away on the calling thread.
        pageActivity.runOnUiThread(() -> showLoading(curViewHolder));
        player.setBuffering(true);
        curViewHolder.getShortVideoView()
                .stopUpdates();

    }

    @Override
    public void onBufferComplete() {
        LogUtil.i("ShortVideoPageActivity", "setOnPlayerInfoListener onBufferComplete");
        VideoViewHolder curViewHolder = pageActivity.mShortVideoAdapter.getCurrentViewHolder();
        if (curViewHolder == null) {
            LogUtil.w("ShortVideoPageActivity",
                    "setOnPlayerInfoListener curViewHolder is null");

            return;
        }
        // Pending 107 is cleared on both branches; 111 is cleared only when the player is not
        // playing, where the loading state is reset instead of the volume update.
        pageActivity.mHandler.removeMessages(107);
        player.setBuffering(false);
        if (player.isPlaying()) {
            pageActivity.runOnUiThread(() -> updateVolumeOnView(curViewHolder));
        } else {
            pageActivity.mHandler.removeMessages(111);
            curViewHolder.getShortVideoView()
                    .resetLoadingState();
        }
        // Updates restart on both branches, pairing with stopUpdates in onBufferStart.
        curViewHolder.getShortVideoView()
                .startUpdates();
    }

    private void showLoading(VideoViewHolder curViewHolder) {
        pageActivity.showLoadingView(curViewHolder, true);
    }

    private void updateVolumeOnView(VideoViewHolder curViewHolder) {
        curViewHolder.getShortVideoView()
                .refreshUi(9, true);
        pageActivity.updateVideoVolume();
    }

    /**
     * Same refresh and volume update as updateVolumeOnView, with the cover hidden first.
     */
    private void hideCoverAndPlay(VideoViewHolder curViewHolder) {
        curViewHolder.getShortVideoView()
                .getVideoCover()
                .setVisibility(View.GONE);
        curViewHolder.getShortVideoView()
                .refreshUi(9, true);
        pageActivity.updateVideoVolume();
    }

    private void applyFullScreenSize(ShortVideoView view, int width, int height) {
        view.resizeVideoTextureView(width, height, pageActivity.mTextureFullScreenWidth,
                pageActivity.mTextureFullScreenHeight);
    }

    /**
     * Keep-screen-on is cleared on every pause; the view refresh happens only when a short-video
     * view is available.
     */
    private void clearFullScreenFlag() {
        pageActivity.getWindow()
                .clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (pageActivity.isShortVideoViewAvailable()) {
            pageActivity.mShortVideoAdapter.getCurrentViewHolder()
                    .getShortVideoView()
                    .refreshUi(3);
        }
    }
}
