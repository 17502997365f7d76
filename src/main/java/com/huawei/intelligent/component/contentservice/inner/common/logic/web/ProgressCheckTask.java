/*
 * Fired by the view's progress Timer on that timer's thread, this task moves to the UI thread and
 * asks its WebComponentView to cancel a load still under 100 percent.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.web;

import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;

import java.util.TimerTask;

/**
 * ProgressCheckTask
 */
public class ProgressCheckTask extends TimerTask {
    public final WebComponentView webComponentView;

    public ProgressCheckTask(WebComponentView view) {
        webComponentView = view;
    }

    @Override
    public void run() {
        ViewUtils.runOnUiThread(this::check);
    }

    private void check() {
        webComponentView.cancelLoading();
    }
}
