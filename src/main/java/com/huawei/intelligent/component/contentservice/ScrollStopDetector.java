package com.huawei.intelligent.component.contentservice;

import android.view.View;

/**
 * Tells when a scrolling view comes to rest: each scroll change restarts a short timer on the
 * view, and the listener hears of the stop once no change arrived for STOP_DELAY ms.
 */
public class ScrollStopDetector {
    /**
     * Quiet time in ms after the last scroll change before the scroll counts as stopped.
     */
    public static final long STOP_DELAY = 100L;

    private final View view;

    private final Runnable stopTask = this::notifyStopped;

    private ScrollStopListener listener;

    public ScrollStopDetector(View view) {
        this.view = view;
    }

    public void setScrollStopListener(ScrollStopListener listener) {
        this.listener = listener;
    }

    /**
     * Called on every scroll change of the view.
     */
    public void notifyScrollChanged() {
        view.removeCallbacks(stopTask);
        view.postDelayed(stopTask, STOP_DELAY);
    }

    private void notifyStopped() {
        if (listener != null) {
            listener.onScrollStop(view);
        }
    }

    /**
     * Hears when the view's scroll came to rest.
     */
    public interface ScrollStopListener {
        void onScrollStop(View view);
    }
}
