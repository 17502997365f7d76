/*
 * Stand-in for HwSwipeRefreshLayout of Honor's UI kit (com.hihonor.uikit.hwswiperefreshlayout):
 * pull-to-refresh over AndroidX's SwipeRefreshLayout, driven by the kit's Callback. The kit's own
 * header drawing and spring curves are not rebuilt.
 */
package com.hihonor.uikit.hwswiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class HwSwipeRefreshLayout extends SwipeRefreshLayout {
    private Callback callback;
    private boolean canRefresh = true;
    private boolean supportPullExit;
    private boolean refreshEnabled = true;
    private boolean exiting;
    private View noticeView;
    private OnPullDownExitListener pullDownExitListener;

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

    /** Starts a refresh as a pull would. */
    public void autoRefresh() {
        setRefreshing(true);
        startRefresh();
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /** Ends the refresh; the kit shows the result, which the stand-in does not draw. */
    public void finishRefresh(boolean success) {
        finishRefresh();
    }

    /** The kit's own header style; the stand-in keeps the platform spinner. */
    public void initRefreshStyle() {
        setProgressBackgroundColorSchemeColor(0xFFFFFFFF);
    }

    /** The colour of the header's text; the stand-in's header is its spinner. */
    public void setTextColor(int color) {
        setColorSchemeColors(color);
    }

    public void setRefreshState(boolean refreshing) {
        setRefreshing(refreshing);
    }

    /** How far the spinner comes down (a dimension resource). */
    public void setOffLoadingDistance(int dimenRes) {
        setProgressViewEndTarget(false, getResources().getDimensionPixelSize(dimenRes));
    }

    /** The spinner starts below a top bar of this height. */
    public void setRefreshLayoutTopDistance(int distance) {
        int travel = getProgressViewEndOffset() - getProgressViewStartOffset();
        setProgressViewOffset(false, distance, distance + travel);
    }

    /** Whether pulling past the refresh leaves the page (the owner acts on it). */
    public void setSupportPullExit(boolean support) {
        supportPullExit = support;
    }

    public boolean isSupportPullExit() {
        return supportPullExit;
    }

    /** Whether a pull may refresh now (the owner turns it off while its page animates). */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** Set while the owner's page leaves: no pull starts a refresh until its enter animation ends. */
    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    public boolean getExiting() {
        return exiting;
    }

    /** The owner's page finished coming in: the page is no longer leaving. */
    public void onEnterAnimEnd() {
        exiting = false;
    }

    /** The scrolling view whose top decides whether a pull refreshes. */
    public void setContentView(View view) {
        setOnChildScrollUpCallback((parent, child) -> view.canScrollVertically(-1));
    }

    public void setScrollView(View view) {
        setContentView(view);
    }

    private void startRefresh() {
        if (callback == null) {
            setRefreshing(false);
            return;
        }
        if (noticeView != null) {
            noticeView.setVisibility(View.GONE);
        }
        callback.onRefreshStart();
        if (!callback.needToWait()) {
            notifyRefreshStatusEnd();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canRefresh || !refreshEnabled || exiting || (callback != null && !callback.isEnabled())) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The view that shows the refresh result under the top bar (the kit shows it as the refresh
     * ends); a pull that starts a refresh hides it.
     */
    public void setNoticeView(View view) {
        noticeView = view;
    }

    /**
     * Told when pulling past the refresh leaves the page (setSupportPullExit). The kit's pull-exit
     * gesture is not rebuilt here, so this stand-in only holds the listener.
     */
    public void setPullDownExitListener(OnPullDownExitListener listener) {
        pullDownExitListener = listener;
    }

    public interface OnPullDownExitListener {
        void onPullDownExit();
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
