package com.hihonor.feed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.NestedScrollingChild;

/**
 * The feed's pull-to-refresh: the kit's refresh layout that the feed pages and the feed's open and
 * close animation drive. A pull refreshes only while refreshing is enabled and the feed is not
 * exiting, and only when its nested scrolling view (the first one inside it) is at its top.
 */
public class HwSwipeRefreshLayout extends com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout {
    /** The nested scrolling view whose top decides whether a pull refreshes; null until laid out. */
    protected View nestedScrollView;

    /** Set while the feed runs its exit animation: no pull starts a refresh then. */
    public boolean exiting;

    private boolean refreshEnabled = true;

    public HwSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HwSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Off while the feed opens or closes; back on when the animation ends. */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** The feed's open animation ended: pulling refreshes again. */
    public void onEnterAnimEnd() {
        exiting = false;
        refreshEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || exiting) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (nestedScrollView == null) {
            nestedScrollView = findNestedScrollingChild(this);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        if (isNestedScrollViewNull()) {
            return super.canChildScrollUp();
        }
        return canTargetScrollVertically(-1);
    }

    /** Whether the nested scrolling view can still scroll that way (negative: up). */
    protected boolean canTargetScrollVertically(int direction) {
        return nestedScrollView != null && nestedScrollView.canScrollVertically(direction);
    }

    protected boolean isNestedScrollViewNull() {
        return nestedScrollView == null;
    }

    /** How long an automatic refresh waits for the content to scroll back to its top. */
    protected long getDefaultAnimDelay() {
        return 0L;
    }

    protected void scrollTargetToTop() {
        if (nestedScrollView != null) {
            nestedScrollView.scrollTo(0, 0);
        }
    }

    /** An automatic refresh first brings the content back to its top. */
    @Override
    public void autoRefresh() {
        if (isNestedScrollViewNull()) {
            super.autoRefresh();
            return;
        }
        scrollTargetToTop();
        postDelayed(super::autoRefresh, getDefaultAnimDelay());
    }

    private static View findNestedScrollingChild(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NestedScrollingChild) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findNestedScrollingChild((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
