/*
 * Runs on the activity's Timer thread: it marks that the user asked to retry, then hands
 * showContentByNet to the UI thread, since the activity's views are changed there.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.logic;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.TimerTask;

/**
 * 手动点击刷新
 *
 */
public class NetworkUnavailableRefreshTask extends TimerTask {
    private final NetworkUnavailableActivity activity;

    public NetworkUnavailableRefreshTask(NetworkUnavailableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtil.i(NetworkUnavailableActivity.TAG, "onClick run showContentByNet");
        activity.mIsClickInternetLayout = true;
        activity.runOnUiThread(this::refreshContent);
    }

    private void refreshContent() {
        activity.showContentByNet();
    }
}
