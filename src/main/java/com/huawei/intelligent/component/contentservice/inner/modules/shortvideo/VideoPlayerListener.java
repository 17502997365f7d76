/*
 * Receives events from one VideoPlayer2 and applies them to the ByteVideoCommentActivity that
 * created it, through that activity's public fields: view, handler, model and presenter. Several
 * callbacks send their view work through runOnUiThread. The keep-screen-on flag is added when
 * playback starts and cleared when it pauses or completes. onError keeps the playback position and
 * releases the player on the thread pool. Buffering callbacks stop and restart the view's updates
 * and clear pending messages 107 and 111 on the activity handler.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo;

import android.view.View;
import android.view.WindowManager;

import com.huawei.intelligent.component.contentservice.PlayerEventListener;
import com.huawei.intelligent.component.contentservice.NewsItemConverter;
import com.huawei.intelligent.component.contentservice.VideoPlayer2;
import com.huawei.intelligent.component.contentservice.AdPlaybackChecker;
import com.huawei.intelligent.component.contentservice.AppCheckHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.MessageCleaner;
import com.huawei.intelligent.component.contentservice.ExposureManager;
import com.huawei.intelligent.component.contentservice.PlaybackManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

public class VideoPlayerListener implements PlayerEventListener {
    private final ByteVideoCommentActivity byteActivity;
    private final VideoPlayer2 player;

    public VideoPlayerListener(ByteVideoCommentActivity byteVideoCommentActivity, VideoPlayer2 videoPlayer2) {
        super();
        byteActivity = byteVideoCommentActivity;
        player = videoPlayer2;
    }

    @Override
    public void onComplete() {
        LogUtil.i(byteActivity.TAG, "setPlayerListener onComplete");
        // On completion the play position is set to Integer.MIN_VALUE, the view is refreshed with
        // state 4 and the screen may sleep again.
        byteActivity.runOnUiThread(() -> releasePlayer(player));
    }

    private void clearKeepScreenOn() {
        byteActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        byteActivity.mShortVideoView.refreshUi(3);
    }

    @Override
    public boolean onError(int what, int extra) {
        PlaybackManager.getInstance().stopProgressTimer();
        if (AdPlaybackChecker.isNetworkError(extra)) {
            LogUtil.i(byteActivity.TAG, "setOnPlayerErrorListener network extra " + extra);
            byteActivity.mShortVideoView.refreshUi(7);
        } else {
            LogUtil.i(byteActivity.TAG, "setOnPlayerErrorListener unknown extra " + extra);
            byteActivity.mShortVideoView.refreshUi(6);
        }
        // The position is stored in the model before the player is released, so it stays available
        // afterwards.
        int currentDuration = player.getPosition();
        byteActivity.mVideoModel.setCurrentDuration(currentDuration);
        // Releasing runs on the pool so it does not block the caller's thread.
        ThreadPoolManager.getInstance().submitRunnable(() -> releaseVideoPlayer(player));
        return true;
    }

    private void handlePlayStart() {
        byteActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PlaybackManager.getInstance().startProgressTimer();
        byteActivity.mShortVideoView.resetLoadingState();
        byteActivity.mShortVideoView.refreshUi(2);
        // Playback UI is always updated. Exposure is reported only when the app check passes and
        // the region check is true; an empty conversion from NewsItemConverter is passed as null.
        if (!AppCheckHelper.isAppInstalled(HiBoardAppUtils.getInstance().getAppContext())) {
            return;
        }
        if (Utils.isChinaRegion()) {
            LogUtil.i(byteActivity.TAG, "handlePlayVideoOnStart newsModel " + byteActivity.mVideoModel.getNewsId());
            ExposureManager.getInstance().reportExposure(HiBoardAppUtils.getInstance().getAppContext(),
                    NewsItemConverter.convert(byteActivity.mVideoModel)
                            .orElse(null));
        }
    }

    private void releasePlayer(VideoPlayer2 videoPlayer2) {
        videoPlayer2.setPlayPosition(Integer.MIN_VALUE);
        byteActivity.mShortVideoView.refreshUi(4);
        byteActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private static void releaseVideoPlayer(VideoPlayer2 videoPlayer2) {
        videoPlayer2.release();
    }

    private void resetPlayerView() {
        byteActivity.mShortVideoView.getVideoCover().setVisibility(View.GONE);
        byteActivity.mShortVideoView.refreshUi(9, true);
        MessageCleaner.syncMuteState(byteActivity.mPresenter.isMute());
    }

    private void showBufferingView() {
        byteActivity.mShortVideoView.refreshUi(1, true);
    }

    @Override
    public void onBufferComplete() {
        LogUtil.i(byteActivity.TAG, "setOnPlayerInfoListener onBufferComplete");
        // Cancels the pending 107 message, then chooses the playing state when the player has
        // started. Otherwise it cancels 111 and resets the loading state. In both cases the view
        // updates stopped in onBufferStart are restarted.
        byteActivity.mHandler.removeMessages(107);
        player.setBuffering(false);
        if (player.isStarted()) {
            byteActivity.runOnUiThread(this::showPlayingState);
        } else {
            byteActivity.mHandler.removeMessages(111);
            byteActivity.mShortVideoView.resetLoadingState();
        }
        byteActivity.mShortVideoView.startUpdates();
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        byteActivity.mPresenter.onVideoSizeChanged(videoWidth, videoHeight);
    }

    private void showPlayingState() {
        byteActivity.mShortVideoView.refreshUi(9, true);
        MessageCleaner.syncMuteState(byteActivity.mPresenter.isMute());
    }

    @Override
    public void onIdle() {
        // Removing the pending 110 before re-sending means a burst of idle events leads to only
        // one repeatAddShortVideoView, one second after the last event.
        byteActivity.mHandler.removeMessages(110);
        byteActivity.mHandler.sendEmptyMessageDelayed(110, 1000);
    }

    @Override
    public void onFirstFrame() {
        LogUtil.w(byteActivity.TAG, "setOnPlayerInfoListener MEDIA_INFO_VIDEO_RENDERING_START 207");
        // On the first rendered frame the cover is hidden and the mute state is synced with the
        // presenter.
        byteActivity.runOnUiThread(this::resetPlayerView);
    }

    @Override
    public void onSeekComplete() {
        LogUtil.i(byteActivity.TAG, "setPlayerListener onSeekComplete");
    }

    @Override
    public void onBufferStart() {
        LogUtil.i(byteActivity.TAG, "setOnPlayerInfoListener MEDIA_INFO_BUFFERING_START 204");
        byteActivity.runOnUiThread(this::showBufferingView);
        player.setBuffering(true);
        byteActivity.mShortVideoView.stopUpdates();
    }

    @Override
    public void onPause() {
        LogUtil.i(byteActivity.TAG, "setPlayerListener onPause, recentlyRead mCreatePlayPos:" + byteActivity.mCreatePlayPos);
        byteActivity.runOnUiThread(this::clearKeepScreenOn);
        // Stops the progress timer and pending report messages so that nothing counts as played
        // while paused.
        PlaybackManager.getInstance().stopProgressTimer();
        MessageCleaner.removeReportMessages(byteActivity.mHandler);
    }

    @Override
    public void onStart() {
        LogUtil.i(byteActivity.TAG, "setPlayerListener onStart, mCreatePlayPos:" + byteActivity.mCreatePlayPos);
        byteActivity.runOnUiThread(this::handlePlayStart);
    }
}
