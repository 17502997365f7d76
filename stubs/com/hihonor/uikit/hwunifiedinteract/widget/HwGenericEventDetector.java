/*
 * Stand-in for HwGenericEventDetector of Honor's UI kit (com.hihonor.uikit): turns mouse-wheel
 * and touchpad scroll events (ACTION_SCROLL) into scroll factors for a listener.
 */
package com.hihonor.uikit.hwunifiedinteract.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class HwGenericEventDetector {
    private View view;
    private OnScrollListener onScrollListener;

    public HwGenericEventDetector(Context context) {
    }

    public void setOnScrollListener(View view, OnScrollListener listener) {
        this.view = view;
        this.onScrollListener = listener;
    }

    /** Hands a scroll event to the listener; true when the listener consumed it. */
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (onScrollListener == null || event.getActionMasked() != MotionEvent.ACTION_SCROLL) {
            return false;
        }
        float horizontal = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
        float vertical = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
        if (horizontal == 0f && vertical == 0f) {
            return false;
        }
        return onScrollListener.onScrollBy(horizontal, vertical, event);
    }

    public interface OnScrollListener {
        boolean onScrollBy(float horizontalScrollFactor, float verticalScrollFactor, MotionEvent event);
    }
}
