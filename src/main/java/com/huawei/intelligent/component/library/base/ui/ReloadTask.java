/*
 * Timer task that runs on the timer's worker thread, then moves to the activity's UI thread to
 * repeat the network check and URL load.
 */
package com.huawei.intelligent.component.library.base.ui;

import java.util.TimerTask;

public class ReloadTask extends TimerTask {
    private final WebviewActivity activity;

    public ReloadTask(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> reloadContent());
    }

    private void reloadContent() {
        activity.showUrlContent();
    }
}
