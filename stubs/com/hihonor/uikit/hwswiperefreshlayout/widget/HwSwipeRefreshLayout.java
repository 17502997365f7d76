/*
 * Stand-in for HwSwipeRefreshLayout of Honor's UI kit (com.hihonor.uikit.hwswiperefreshlayout):
 * pull-to-refresh over AndroidX's SwipeRefreshLayout, driven by the kit's Callback. The kit's own
 * header drawing and spring curves are not rebuilt.
 */
package com.hihonor.uikit.hwswiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class HwSwipeRefreshLayout extends SwipeRefreshLayout {
    private Callback callback;
    private boolean canRefresh = true;

    public HwSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HwSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(this::startRefresh);
    }

    public HwSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /** The refresh is driven by the callback: it is asked whether pulling is enabled and told to start. */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    /** Ends a refresh that the callback asked to wait for; the content scrolls back up. */
    public void notifyRefreshStatusEnd() {
        setRefreshing(false);
        if (callback != null) {
            callback.onScrollUp();
        }
    }

    private void startRefresh() {
        if (callback == null) {
            setRefreshing(false);
            return;
        }
        callback.onRefreshStart();
        if (!callback.needToWait()) {
            notifyRefreshStatusEnd();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canRefresh || (callback != null && !callback.isEnabled())) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** What the layout asks of its owner. */
    public interface Callback {
        /** Whether pulling down may start a refresh now. */
        boolean isEnabled();

        /** Whether the refresh stays showing until notifyRefreshStatusEnd (else it ends at once). */
        boolean needToWait();

        /** A refresh was started by pulling. */
        void onRefreshStart();

        /** The refresh ended and the content went back up. */
        void onScrollUp();
    }
}
