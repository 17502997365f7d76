/*
 * Abstract RelativeLayout base for feed video cards that turns visibility and player events into
 * simpler hooks. A ViewShowCallback bound to this view is told of attach, detach and visibility
 * changes, and calls back with show-area percentages, page changes and stop requests.
 * onShowAreaChanged forwards each percentage to an optional ViewShowAreaListener and tracks the
 * fully-shown and partially-hidden states, so onFullyShown, onPartiallyHidden and onShown fire
 * once per transition. Media, error and network callbacks map onto the abstract onVideoEnd, pause
 * and stop, and a static bar flag is shared by every instance.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.intelligent.component.contentservice.ViewShowCallback;
import com.huawei.openalliance.ad.media.MediaPlayerAgent;
import com.huawei.openalliance.ad.media.listener.MediaErrorListener;
import com.huawei.openalliance.ad.media.listener.MediaStateListener;
import com.huawei.openalliance.ad.monitor.listener.ViewShowAreaListener;
import com.huawei.openalliance.ad.views.NetworkChangeListener;

public abstract class MainVidioView extends RelativeLayout
    implements MediaStateListener, MediaErrorListener, NetworkChangeListener {
    /**
     * Static, so one value is shared by every instance of every subclass.
     */
    public static boolean isBarShow;

    public ViewShowAreaListener showAreaListener;

    public ViewShowCallback viewListener = new ViewShowCallback(this) {
        @Override
        public void onShowAreaChanged(int showArea) {
            MainVidioView.this.onShowAreaChanged(showArea);
        }

        @Override
        public void onPageChanged(long pageTime, int pageIndex) {
            // A page change reports zero visibility before onResumePlay runs.
            MainVidioView.this.onShowAreaChanged(0);
            MainVidioView.this.onResumePlay();
        }

        @Override
        public void onStopPlay() {
            MainVidioView.this.onStopPlay();
        }
    };

    public boolean isFullyShown = false;

    public boolean isPartiallyHidden = false;

    public MainVidioView(Context context) {
        super(context);
    }

    public MainVidioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainVidioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MainVidioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * isBarShow
     *
     * @return true为Show
     */
    public static boolean isBarShow() {
        return isBarShow;
    }

    /**
     * setIsBarShow
     *
     * @param isShow 是否显示
     */
    public static void setIsBarShow(boolean isShow) {
        isBarShow = isShow;
    }

    /**
     * 设置播放
     *
     * @param isPlaying 是否播放
     */
    public static void setmMideaPlaying(boolean isPlaying) {
    }

    public void onShowAreaChanged(int curPercent) {
        // The listener receives every percentage, repeats included, before the transition logic
        // runs.
        if (showAreaListener != null) {
            showAreaListener.onUpdateShowArea(curPercent);
        }
        // With the default threshold of 10, anything at or below 90 counts as partially hidden.
        // For example, the sequence 100, 85, 95, 100 fires onFullyShown, onPartiallyHidden,
        // onShown, then onFullyShown again. Going straight from partially hidden to 100 resets the
        // flag without calling onShown.
        if (curPercent == 100) {
            isPartiallyHidden = false;
            if (!isFullyShown) {
                isFullyShown = true;
                onFullyShown();
            }
        } else {
            isFullyShown = false;
            if (curPercent <= 100 - getHiddenAreaPercentageThreshhold()) {
                if (!isPartiallyHidden) {
                    isPartiallyHidden = true;
                    onPartiallyHidden();
                }
            } else {
                if (isPartiallyHidden) {
                    onShown();
                }
                isPartiallyHidden = false;
            }
        }
    }

    public abstract void onVideoStart();

    public abstract void onVideoEnd(boolean isByUserBehavior, boolean isBecauseCompletion);

    public void onResumePlay() {
    }

    public void onFullyShown() {
    }

    public void onPartiallyHidden() {
    }

    public void onStopPlay() {
    }

    public void onShown() {
    }

    public abstract void pause();

    public abstract void stop();

    /**
     * Subclasses can override this. The default of 10 means the card counts as partially hidden
     * once 10 percent or more is out of view.
     */
    public int getHiddenAreaPercentageThreshhold() {
        return 10;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewListener.onAttach();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewListener.onDetach();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        viewListener.onVisibilityChanged();
    }

    @Override
    public void onError(MediaPlayerAgent mediaPlayerAgent, int what, int extra, int remainingFileSize) {
        setmMideaPlaying(false);
        // An error counts as an end that is neither a user action nor a completion.
        onVideoEnd(false, false);
    }

    @Override
    public void onMediaStart(MediaPlayerAgent mediaPlayerAgent, int startPosition) {
        setmMideaPlaying(true);
        onVideoStart();
        // Of the media callbacks, only a start sets the shared bar flag to true.
        setIsBarShow(true);
    }

    @Override
    public void onProgress(int percent, int playTime) {
    }

    @Override
    public void onMediaCompletion(MediaPlayerAgent mediaPlayerAgent, int playPosition) {
        setmMideaPlaying(false);
        onVideoEnd(false, true);
    }

    @Override
    public void onMediaPause(MediaPlayerAgent mediaPlayerAgent, int stopPosition) {
        setmMideaPlaying(false);
        onVideoEnd(true, false);
    }

    @Override
    public void onMediaStop(MediaPlayerAgent mediaPlayerAgent, int stopPosition) {
        setmMideaPlaying(false);
        onVideoEnd(false, false);
    }

    @Override
    public void onNetworkConnectedOrChanged(boolean isMobileNetwork) {
        // A non-mobile connection pauses playback; a mobile one re-runs the callback's attach
        // step.
        if (!isMobileNetwork) {
            pause();
        } else {
            viewListener.onAttach();
        }
    }

    @Override
    public void onNetworkDisconnected() {
        // Losing the network stops playback through the subclass's stop.
        stop();
    }

    /**
     * setViewShowAreaListener
     *
     * @param showAreaListener showAreaListener
     */
    public void setViewShowAreaListener(ViewShowAreaListener showAreaListener) {
        this.showAreaListener = showAreaListener;
    }

}
