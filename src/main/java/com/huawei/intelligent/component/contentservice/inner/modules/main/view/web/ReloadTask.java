/*
 * Timer task that, when it fires, moves a reload of its owner's stored url onto the UI thread.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.web;

import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;

import java.util.TimerTask;

/**
 * 重新加载Task
 *
 */
public class ReloadTask extends TimerTask {
    private final NewsMainH5View owner;

    /**
     * 构造函数
     *
     * @param owner 视图
     */
    public ReloadTask(NewsMainH5View owner) {
        this.owner = owner;
    }

    private void reloadPage() {
        // False skips prepareReload, so the error panel stays shown while loading.
        owner.loadUrlIfConnected(false);
    }

    @Override
    public void run() {
        ViewUtils.runOnUiThread(() -> reloadPage());
    }
}
