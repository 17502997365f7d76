/*
 * Timer task that, when it fires on the timer's own thread, switches to the owning activity's UI
 * thread and asks the activity to handle a page that loaded too slowly.
 */
package com.huawei.intelligent.component.library.base.ui;

import java.util.TimerTask;


/**
 * TimerTask to deal overtime webpage
 */
public class OvertimeTask extends TimerTask {
    public final WebViewBaseActivity activity;

    public OvertimeTask(WebViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> handleOvertimeTask(this));
    }

    private void handleOvertime() {
        activity.dealViewOvertime();
    }

    public static void handleOvertimeTask(OvertimeTask task) {
        task.handleOvertime();
    }
}
