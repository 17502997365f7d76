package com.huawei.intelligent.component.contentservice;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches how much of a view is on screen while it is attached: tells when it comes into view,
 * how much of it shows, and how long it showed once it leaves the screen or the window.
 * Subclasses override the notices they need.
 */
public abstract class ViewShowCallback implements ViewTreeObserver.OnScrollChangedListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;

    private final Rect visibleRect = new Rect();

    private boolean isTracking;

    private boolean isShowing;

    private long showStartTime;

    private int maxShowArea;

    private int lastShowArea = -1;

    public ViewShowCallback(View view) {
        this.view = view;
    }

    /** The view came into view. */
    public void onViewShowStart() {
    }

    /** The view left the screen after showing for duration ms, at most maxShowArea percent of it. */
    public void onViewShowEnd(long duration, int maxShowArea) {
    }

    /** The view's shown part changed to showArea percent. */
    public void onViewShowChanged(int showArea) {
    }

    /** Same notice as {@link #onViewShowChanged(int)}, for views that name it so. */
    public void onShowAreaChanged(int showArea) {
    }

    /** The view's own visibility changed (View.VISIBLE, INVISIBLE or GONE). */
    public void onShowStateChanged(int visibility) {
    }

    /** Same record as {@link #onViewShowEnd(long, int)}, for views that page away from it. */
    public void onPageChanged(long duration, int maxShowArea) {
    }

    /** The view left its window: anything it plays must stop. */
    public void onStopPlay() {
    }

    public void onViewAttached() {
        if (isTracking) {
            check();
            return;
        }
        isTracking = true;
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnScrollChangedListener(this);
            observer.addOnGlobalLayoutListener(this);
        }
        check();
    }

    public void onViewDetached() {
        if (isTracking) {
            isTracking = false;
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnScrollChangedListener(this);
                observer.removeOnGlobalLayoutListener(this);
            }
        }
        update(0);
        onStopPlay();
    }

    public void onAttach() {
        onViewAttached();
    }

    public void onDetach() {
        onViewDetached();
    }

    public void startTracking() {
        onViewAttached();
    }

    public void stopTracking() {
        onViewDetached();
    }

    public void onVisibilityChanged() {
        onShowStateChanged(view.getVisibility());
        check();
    }

    @Override
    public void onScrollChanged() {
        check();
    }

    @Override
    public void onGlobalLayout() {
        check();
    }

    private void check() {
        update(isTracking ? getShowArea() : 0);
    }

    private int getShowArea() {
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0
                || !view.getGlobalVisibleRect(visibleRect)) {
            return 0;
        }
        long shown = (long) visibleRect.width() * visibleRect.height();
        long all = (long) view.getWidth() * view.getHeight();
        return (int) Math.min(100L, shown * 100L / all);
    }

    private void update(int showArea) {
        if (showArea == lastShowArea) {
            return;
        }
        lastShowArea = showArea;
        if (showArea > 0 && !isShowing) {
            isShowing = true;
            showStartTime = SystemClock.elapsedRealtime();
            maxShowArea = 0;
            onViewShowStart();
        }
        maxShowArea = Math.max(maxShowArea, showArea);
        onViewShowChanged(showArea);
        onShowAreaChanged(showArea);
        if (showArea == 0 && isShowing) {
            isShowing = false;
            long duration = SystemClock.elapsedRealtime() - showStartTime;
            onViewShowEnd(duration, maxShowArea);
            onPageChanged(duration, maxShowArea);
        }
    }
}
