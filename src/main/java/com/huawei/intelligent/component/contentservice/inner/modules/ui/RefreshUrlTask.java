/*
 * Timer task for the retry button: when it fires, it hands the activity's showUrlContent to the UI
 * thread, which reloads or shows the network error view.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.ui;

import java.util.TimerTask;

/**
 * 在UI线程重新加载页面内容
 */
public class RefreshUrlTask extends TimerTask {

    public final AbsWebViewActivity activity;

    public RefreshUrlTask(AbsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> refreshUrlContent());
    }

    private void refreshUrlContent() {
        activity.showUrlContent();
    }
}
