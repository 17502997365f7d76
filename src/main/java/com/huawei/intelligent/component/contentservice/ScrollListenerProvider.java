package com.huawei.intelligent.component.contentservice;

import android.view.View;

import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.InertiaScrollView;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * The listener an InertiaScrollView starts with, for scroll and stop events alike, until its
 * owner sets its own: it only logs the stops.
 */
public final class ScrollListenerProvider implements ScrollViewListener, ScrollStopDetector.ScrollStopListener {
    private static final String TAG = "ScrollListenerProvider";

    private static final ScrollListenerProvider INSTANCE = new ScrollListenerProvider();

    private ScrollListenerProvider() {
    }

    public static ScrollListenerProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public void onScrollChanged(InertiaScrollView scrollView, int newX, int newY, int formerX, int formerY) {
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    }

    @Override
    public void onScrollStopped() {
        LogUtil.d(TAG, "onScrollStopped");
    }

    @Override
    public void onScrollStop(View view) {
        LogUtil.d(TAG, "onScrollStop");
    }
}
