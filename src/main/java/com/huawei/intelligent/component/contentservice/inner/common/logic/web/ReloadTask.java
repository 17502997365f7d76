package com.huawei.intelligent.component.contentservice.inner.common.logic.web;

import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;

import java.util.TimerTask;

/**
 * ReloadTask
 */
public class ReloadTask extends TimerTask {
    public final WebComponentView webComponentView;

    public ReloadTask(WebComponentView view) {
        this.webComponentView = view;
    }

    /**
     * WebComponentView posts this task on itself; the reload goes through runOnUiThread because it
     * touches views.
     */
    @Override
    public void run() {
        ViewUtils.runOnUiThread(this::reload);
    }

    private void reload() {
        webComponentView.reloadCurrentUrl();
    }
}
