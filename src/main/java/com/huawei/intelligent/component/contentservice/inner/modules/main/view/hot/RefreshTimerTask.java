/*
 * Timer task that showLoadingText schedules; when it fires on the timer thread, it hands the
 * owner's loadViewData to the UI thread, since that method touches views.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot;

import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;

import java.util.TimerTask;

public class RefreshTimerTask extends TimerTask {
    public final HotNewsListRecyclerView owner;

    public RefreshTimerTask(HotNewsListRecyclerView owner) {
        this.owner = owner;
    }

    private void loadViewData() {
        this.owner.loadViewData();
    }

    @Override
    public void run() {
        ViewUtils.runOnUiThread(() -> loadViewData());
    }
}
