package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.intelligent.component.contentservice.inner.common.logic.media.ui.VideoCoverView;

/**
 * The base of the short-video page's player views (the video and the video ad): the layers that
 * they find in their own layouts (cover, texture container, placeholder, loading animation, error
 * texts, thin progress bar), the player's texture view and the view's play status. A view asks its
 * page for a numbered UI action, or cancels one, through the two methods below.
 */
public abstract class BaseVideoView extends RelativeLayout {
    public VideoCoverView coverView;

    public RelativeLayout containerLayout;

    public View placeholderView;

    public TextView titleView;

    public LottieAnimationView loadingView;

    public View errorContainer;

    public TextView errorView;

    public ProgressBar progressBar;

    public TextureView textureView;

    public int status;

    /**
     * While the video plays, asks for a progress refresh (action 103) each second.
     */
    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            onActionRequested(PROGRESS_ACTION);
            postDelayed(this, PROGRESS_INTERVAL_MILLIS);
        }
    };

    private static final int PROGRESS_ACTION = 103;

    private static final long PROGRESS_INTERVAL_MILLIS = 1000L;

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Starts the progress refreshes (the first one at once).
     */
    public void startUpdates() {
        stopUpdates();
        post(progressUpdate);
    }

    public void stopUpdates() {
        removeCallbacks(progressUpdate);
        onStatusChanged(PROGRESS_ACTION);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Asks for the numbered UI action (such as hiding the tool bars).
     */
    public abstract void onActionRequested(int action);

    /**
     * Cancels a pending numbered UI action.
     */
    public abstract void onStatusChanged(int action);
}
