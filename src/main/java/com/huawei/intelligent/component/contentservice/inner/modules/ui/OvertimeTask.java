package com.huawei.intelligent.component.contentservice.inner.modules.ui;

import java.util.TimerTask;

/**
 * Timer task that handles a page load timeout on the UI thread.
 *
 */
public class OvertimeTask extends TimerTask {
    /**
     * OvertimeTask的consontructor
     *
     * @param activity -WebViewBaseActivity
     */
    public OvertimeTask(WebViewBaseActivity activity) {
        this.activity = activity;
    }

    private final WebViewBaseActivity activity;

    @Override
    public void run() {
        // The timer thread must not touch views, so the check is posted to the activity's UI
        // thread.
        activity.runOnUiThread(this::runOvertime);
    }

    private void runOvertime() {
        activity.dealViewOvertime();
    }
}
