/*
 * Runs on the view's retryTimer thread and posts to the UI thread to call loadPage(false),
 * retrying the stored URL without first showing the loading indicator.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.scrollweb;

import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;

import java.util.TimerTask;

class RetryTask extends TimerTask {
    private final NewsMainH5NewView outer;

    RetryTask(NewsMainH5NewView newsMainH5NewView) {
        outer = newsMainH5NewView;
    }

    @Override
    public void run() {
        ViewUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                retryLoad();
            }
        });
    }

    private void retryLoad() {
        outer.loadPage(false);
    }
}
