/*
 * Decorator that forwards player callbacks to a wrapped IVideoPlayListener on the UI thread. The
 * forwarding methods wrap each call in a lambda and hand it to ThreadHelper.postOnUi. A player may
 * therefore report from any thread, while the wrapped listener sees the calls on the UI thread,
 * possibly after the reporting call has returned. isLooping is the exception: it must return a
 * value, so it calls through directly on the caller's thread.
 */
package com.hihonor.shortplay.player.logic;

import com.hihonor.shortplay.common.util.ThreadHelper;
import com.hihonor.shortplay.player.bean.PlayError;
import com.hihonor.shortplay.player.bean.VideoItem;
import com.hihonor.shortplay.player.listener.IVideoPlayListener;

public class UiThreadVideoPlayImp implements IVideoPlayListener {
    /**
     * May be null, since the constructor does not check it; each method then returns without
     * posting, and isLooping reports false.
     */
    private final IVideoPlayListener mListener;

    public UiThreadVideoPlayImp(IVideoPlayListener listener) {
        mListener = listener;
    }

    @Override
    public void onBufferEnd() {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onBufferEnd());
    }

    @Override
    public void onBufferStart() {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onBufferStart());
    }

    @Override
    public void onBufferUpdate(int percent) {
        if (mListener == null) {
            return;
        }
        // The percent value is captured when the callback is made, so a later update cannot change
        // what this posted task delivers.
        ThreadHelper.postOnUi(() -> mListener.onBufferUpdate(percent));
    }

    @Override
    public void onError(VideoItem videoModel, PlayError error) {
        if (mListener == null) {
            return;
        }
        // Only references are captured: the listener receives the same VideoItem and PlayError
        // objects and sees any change made to them before the task runs.
        ThreadHelper.postOnUi(() -> mListener.onError(videoModel, error));
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onPlaybackStateChanged(state));
    }

    @Override
    public void onPrepareEnd() {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onPrepareEnd());
    }

    @Override
    public void onPrepareStart() {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onPrepareStart());
    }

    @Override
    public void onRenderStart() {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onRenderStart());
    }

    /**
     * Not posted, because a deferred call could not supply the return value; the wrapped listener
     * is queried on whichever thread calls this.
     */
    @Override
    public boolean isLooping() {
        if (mListener == null) {
            return false;
        }
        return mListener.isLooping();
    }

    @Override
    public void onVideoCompleted() {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onVideoCompleted());
    }

    @Override
    public void onVideoPause() {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onVideoPause());
    }

    @Override
    public void onVideoPlay() {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onVideoPlay());
    }

    @Override
    public void onVideoReleaseEnd() {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onVideoReleaseEnd());
    }

    @Override
    public void onVideoReleaseStart() {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onVideoReleaseStart());
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mListener == null) {
            return;
        }
        // Width and height are captured together in one task, so the listener receives them as a
        // pair.
        ThreadHelper.postOnUi(() -> mListener.onVideoSizeChanged(width, height));
    }

    @Override
    public void calculateTimeBySpeed(float tempSpeed) {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.calculateTimeBySpeed(tempSpeed));
    }

    @Override
    public void onSeekVideoStart(int time) {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onSeekVideoStart(time));
    }

    @Override
    public void onSeekVideoEnd(boolean isSuccess) {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onSeekVideoEnd(isSuccess));
    }

    @Override
    public void onVideoEngineInfoCache(boolean isShow, long time) {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onVideoEngineInfoCache(isShow, time));
    }

    @Override
    public void onPlay() {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onPlay());
    }

    @Override
    public void setAutoPlay(boolean isAutoPlay) {
        if (mListener == null) {
            return;
        }
        // A setting pushed through this wrapper reaches the listener only when the posted task
        // runs, so a read on the listener straight after this call may still see the previous
        // value.
        ThreadHelper.postOnUi(() -> mListener.setAutoPlay(isAutoPlay));
    }

    @Override
    public void onNeedCover() {}

    @Override
    public void onSeekVideoSuccess(boolean success) {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onSeekVideoSuccess(success));
    }

    @Override
    public void onStreamChanged(int mSelectedIndex) {
        if (mListener == null) {
            return;
        }
        ThreadHelper.postOnUi(() -> mListener.onStreamChanged(mSelectedIndex));
    }

    @Override
    public void setFragmentPaused(boolean value) {
        if (mListener == null) {
            return;
        }
        // As with setAutoPlay, the pause flag is applied on the UI thread, not on the caller's
        // thread.
        ThreadHelper.postOnUi(() -> mListener.setFragmentPaused(value));
    }

    @Override
    public void onFetchVideoModel(int videoID, int result) {
        if (mListener == null) {
            return;
        }
        // Both ints are forwarded unchanged; the wrapper does not interpret the result code.
        ThreadHelper.postOnUi(() -> mListener.onFetchVideoModel(videoID, result));
    }

    @Override
    public void setCoverShowTime(long coverTime) {
        if (mListener == null) {
            return;
        }
        // The cover time is forwarded as given, with no range check, so a zero or negative value
        // passes straight through.
        ThreadHelper.postOnUi(() -> mListener.setCoverShowTime(coverTime));
    }
}
