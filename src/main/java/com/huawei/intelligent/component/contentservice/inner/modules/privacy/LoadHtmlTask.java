/*
 * Wraps a delayed reload: when run from a Handler or a Timer, it posts
 * AboutPrivacyActivity.loadHtml to the activity's UI thread.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.privacy;

import java.util.TimerTask;

/**
 * Reloads the privacy page on the UI thread.
 */
public class LoadHtmlTask extends TimerTask {
    public final AboutPrivacyActivity activity;

    public LoadHtmlTask(AboutPrivacyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(this::loadHtmlPage);
    }

    private void loadHtmlPage() {
        this.activity.loadHtml();
    }
}
