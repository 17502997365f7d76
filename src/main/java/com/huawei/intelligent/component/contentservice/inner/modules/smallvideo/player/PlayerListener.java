/*
 * Receives playback events from the shared VideoPlayerManager2 player and turns them into changes
 * on the small-video activity. It reads and writes the activity's public fields directly. UI work
 * such as keep-screen-on flags, loading indicators and texture resizing is posted with
 * runOnUiThread. Progress polling starts on start, first frame and buffer end, and stops on pause
 * and buffer start. Several handlers compare activity.mCurPlayPos with the adapter's current play
 * position to tell whether an event belongs to the item being shown, and onRenderingStart resets
 * mCurPlayPos to -1 from a pool thread.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.player;

import android.view.WindowManager;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.PlayerEventListener;
import com.huawei.intelligent.component.contentservice.NewsItemConverter;
import com.huawei.intelligent.component.contentservice.AppCheckHelper;
import com.huawei.intelligent.component.contentservice.AdPlaybackChecker;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.HiAdModel;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.VideoPlayerManager2;
import com.huawei.intelligent.component.contentservice.SmallVideoBaseViewHolder;
import com.huawei.intelligent.component.contentservice.PlaybackTracker;
import com.huawei.intelligent.component.contentservice.ExposureManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.Locale;

public class PlayerListener implements PlayerEventListener {
    /**
     * The activity whose fields and methods the callbacks here read, write or call; set once in
     * the constructor.
     */
    public final SmallVideoPlayerActivity activity;

    public PlayerListener(final SmallVideoPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Keep-screen-on and exposure reporting run later on the UI thread via onPlaybackStart, while
     * progress polling starts at once; startProgressService does nothing if polling already runs.
     */
    @Override
    public void onStart() {
        LogUtil.i(SmallVideoPlayerActivity.TAG, "setPlayerListener onStart", true);
        activity.runOnUiThread(() -> onPlaybackStart());
        activity.startProgressService();
        // Points the tracker at the activity's adapter, the same call showLoadedVideos makes after
        // new items arrive.
        PlaybackTracker.getInstance().setAdapter(activity.mSmallVideoPlayerAdapter);
    }

    /**
     * Drops the keep-screen-on flag on the UI thread and stops progress polling, which also
     * removes any queued 103 progress message.
     */
    @Override
    public void onPause() {
        LogUtil.i(SmallVideoPlayerActivity.TAG, "setPlayerListener onPause", true);
        activity.runOnUiThread(() -> clearKeepScreenOn());
        activity.shutdownProgressService();
    }

    @Override
    public void onComplete() {
        LogUtil.i(SmallVideoPlayerActivity.TAG, "setPlayerListener onComplete", true);
        // Integer.MIN_VALUE is stored as the start position once playback ends; startPlayTask sets
        // a new one from the next item's current duration before that item plays.
        VideoPlayerManager2.getInstance().setStartPosition(Integer.MIN_VALUE);
        activity.runOnUiThread(() -> onSmallVideoComplete());
    }

    @Override
    public void onIdle() {
        // Do nothing as the placeholder.
    }

    /**
     * The first seek reported by the manager only logs and returns, so it neither updates the
     * presenter's play status nor clears the saved position; later seeks report status with false,
     * true and save position 0.
     */
    @Override
    public void onSeekComplete() {
        LogUtil.i(SmallVideoPlayerActivity.TAG, "setPlayerListener onSeekComplete", true);
        if (VideoPlayerManager2.getInstance().isFirstSeek()) {
            LogUtil.i(SmallVideoPlayerActivity.TAG, "setPlayerListener First Seek Flag.", true);
            return;
        }

        if (activity.mSmallVideoPlayerPresenter != null) {
            activity.mSmallVideoPlayerPresenter.updatePlayStatus(activity.mSmallVideoPlayerAdapter, false, true);
        }
        VideoPlayerManager2.getInstance().savePosition(0);
    }

    /**
     * Runs only when an adapter and a current holder exist; the holder's player view is read here
     * and resized later on the UI thread with the reported width and height.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (activity.isSmallVideoViewAvailable()) {
            final SmallVideoPlayerView playerView = activity.mSmallVideoPlayerAdapter.getCurrentHolder().getPlayerView();
            final String text = String.format(Locale.ENGLISH, "onVideoSizeChanged fullscreen %d %d", width, height);
            LogUtil.i(SmallVideoPlayerActivity.TAG, text, true);
            activity.runOnUiThread(() -> playerView.resizeVideoTextureView(width, height));
        }
    }

    @Override
    public void onFirstFrame() {
        SmallVideoBaseViewHolder curViewHolder = activity.mSmallVideoPlayerAdapter.getCurrentHolder();
        if (curViewHolder == null) {
            LogUtil.w(SmallVideoPlayerActivity.TAG, "setOnPlayerInfoListener curViewHolder is null", true);
            return;
        }
        LogUtil.i(SmallVideoPlayerActivity.TAG, "setOnPlayerInfoListener VIDEO_FIRST_FRAME 207", true);
        // A matching mCurPlayPos means the first frame belongs to the item that was prepared, so
        // loading is dismissed as a success; otherwise a pool thread resets mCurPlayPos to -1 and
        // marks the player rendered. Polling starts in both cases.
        if (activity.mCurPlayPos == activity.mSmallVideoPlayerAdapter.getCurPlayPosition()) {
            activity.runOnUiThread(() -> dismissLoadingOnSuccess(curViewHolder));
        } else {
            ThreadPoolManager.getInstance().submitRunnable(() -> onRenderingStart());
        }
        activity.startProgressService();
    }

    /**
     * Every path returns true. With a current holder, errorExtra picks the text: a network error
     * shows the network message, anything else the generic play error, both through
     * showNetworkErrorView, which itself ignores a stale position.
     */
    @Override
    public boolean onError(int errorWhat, int errorExtra) {
        SmallVideoBaseViewHolder curViewHolder = activity.mSmallVideoPlayerAdapter.getCurrentHolder();
        if (curViewHolder == null) {
            LogUtil.w(SmallVideoPlayerActivity.TAG, "setOnPlayerErrorListener curViewHolder is null", true);
            return true;
        } else if (AdPlaybackChecker.isNetworkError(errorExtra)) {
            LogUtil.e(SmallVideoPlayerActivity.TAG, " network extra " + errorExtra, true);
            activity.showNetworkErrorView(curViewHolder, R.string.short_video_err_network);
        } else {
            LogUtil.e(SmallVideoPlayerActivity.TAG, "setOnPlayerErrorListener unknown extra " + errorExtra, true);
            activity.showNetworkErrorView(curViewHolder, R.string.short_video_play_error);
        }
        // Stores the playback position in the item's current duration so a later startPlayTask
        // resumes from it, but only when the error belongs to the item being played.
        if (activity.mCurPlayPos == activity.mSmallVideoPlayerAdapter.getCurPlayPosition()) {
            final int currentVideoDuration = VideoPlayerManager2.getInstance().getCurrentPosition();
            activity.mSmallVideoPlayerAdapter.getItem(activity.mCurPlayPos).ifPresent((item) -> item
                    .setCurrentDuration(currentVideoDuration));
        }
        return true;
    }

    /**
     * Shows loading on the UI thread, which also restarts the 35-second 107 timeout, and pauses
     * progress polling while buffering.
     */
    @Override
    public void onBufferStart() {
        SmallVideoBaseViewHolder curViewHolder = activity.mSmallVideoPlayerAdapter.getCurrentHolder();
        if (curViewHolder == null) {
            LogUtil.w(SmallVideoPlayerActivity.TAG, "setOnPlayerListener curViewHolder is null", true);
            return;
        }

        LogUtil.i(SmallVideoPlayerActivity.TAG, "setOnPlayerListener onBufferStart", true);
        activity.runOnUiThread(() -> showLoading(curViewHolder));
        activity.shutdownProgressService();
    }

    @Override
    public void onBufferComplete() {
        SmallVideoBaseViewHolder curViewHolder = activity.mSmallVideoPlayerAdapter.getCurrentHolder();
        if (curViewHolder == null) {
            LogUtil.w(SmallVideoPlayerActivity.TAG, "setOnPlayerListener curViewHolder is null", true);
            return;
        }
        LogUtil.i(SmallVideoPlayerActivity.TAG, "setOnPlayerListener onBufferComplete", true);
        // Cancels the loading timeout that showLoadingView scheduled. If playing, loading is
        // dismissed as a success; if not, a pending 111 show-loading message is dropped and only
        // the indicator is cleared, leaving the play/pause UI as it is.
        activity.mHandler.removeMessages(107);
        if (VideoPlayerManager2.getInstance().isPlaying()) {
            activity.runOnUiThread(() -> dismissLoading(curViewHolder));
        } else {
            activity.mHandler.removeMessages(111);
            activity.runOnUiThread(() -> curViewHolder.clearLoading());
        }
        activity.startProgressService();
    }

    /**
     * Runs on a ThreadPoolManager thread submitted by onFirstFrame, so it touches no views.
     */
    private void onRenderingStart() {
        Thread.currentThread().setName("RENDERING_START_2");
        activity.mCurPlayPos = -1;
        VideoPlayerManager2.getInstance().markRendered();
    }

    private void dismissLoading(SmallVideoBaseViewHolder viewHolder) {
        activity.dismissLoadingView(viewHolder, true);
    }

    private void showLoading(SmallVideoBaseViewHolder viewHolder) {
        activity.showLoadingView(viewHolder);
    }

    private void dismissLoadingOnSuccess(SmallVideoBaseViewHolder curViewHolder) {
        activity.dismissLoadingView(curViewHolder, true);
    }

    private void onSmallVideoComplete() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.smallVideoPlayerComplete();
    }

    private void clearKeepScreenOn() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Ignores a start for an item other than the one prepared. After keeping the screen on, an
     * exposure is reported only when AppCheckHelper.isAppInstalled returns true, the item is not a
     * HiAdModel and the region is China; the converted item is passed as null when conversion
     * yields nothing.
     */
    private void onPlaybackStart() {
        if (activity.mCurPlayPos != activity.mSmallVideoPlayerAdapter.getCurPlayPosition()) {
            LogUtil.i(SmallVideoPlayerActivity.TAG, "onStart position is error", true);
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!AppCheckHelper.isAppInstalled(HiBoardAppUtils.getInstance().getAppContext())) {
            return;
        }
        activity.mSmallVideoPlayerAdapter.getItem(activity.mCurPlayPos).ifPresent((item) -> {
            // 要排秒开ed类广告
            if (!(item instanceof HiAdModel) && Utils.isChinaRegion()) {
                LogUtil.i(SmallVideoPlayerActivity.TAG, "setPlayerListener newsModel " + item.getNewsId(), true);
                ExposureManager.getInstance().reportExposure(HiBoardAppUtils.getInstance().getAppContext(),
                        NewsItemConverter.convert(item).orElse(null));
            }
        });
    }

    /**
     * The static run* helpers let code outside this class reach the private handlers; each only
     * forwards its arguments.
     */
    public static void runRenderingStart(PlayerListener listener) {
        listener.onRenderingStart();
    }

    public static void runDismissLoading(PlayerListener listener, SmallVideoBaseViewHolder viewHolder) {
        listener.dismissLoading(viewHolder);
    }

    public static void runClearKeepScreenOn(PlayerListener listener) {
        listener.clearKeepScreenOn();
    }

    public static void runPlaybackStart(PlayerListener listener) {
        listener.onPlaybackStart();
    }

    public static void runDismissLoadingOnSuccess(PlayerListener listener, SmallVideoBaseViewHolder viewHolder) {
        listener.dismissLoadingOnSuccess(viewHolder);
    }

    public static void runSmallVideoComplete(PlayerListener listener) {
        listener.onSmallVideoComplete();
    }

    public static void runShowLoading(PlayerListener listener, SmallVideoBaseViewHolder viewHolder) {
        listener.showLoading(viewHolder);
    }

}
