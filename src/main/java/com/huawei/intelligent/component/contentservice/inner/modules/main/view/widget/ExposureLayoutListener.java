/*
 * Runs one delayed exposure report after the next layout of an XRecyclerView: on the first global
 * layout it unregisters itself, so it fires only once, then posts reportNewsExposure to run 200 ms
 * later through the list's postDelayed.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import android.view.ViewTreeObserver;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * listener for exposure
 */
public class ExposureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final XRecyclerView recyclerView;

    public ExposureLayoutListener(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onGlobalLayout() {
        LogUtil.i("XRecyclerView", "onGlobalLayout , do exposure");
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        recyclerView.postDelayed(this::reportExposure, 200L);
    }

    private void reportExposure() {
        recyclerView.reportNewsExposure();
    }
}
