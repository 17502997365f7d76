package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;

/**
 * The news page's refreshes: a tab's (its report bean), or the tab that the news channel is on
 * for a target page; the news channel loads them.
 */
public final class NewsRefreshManager {
    private static final NewsRefreshManager INSTANCE = new NewsRefreshManager();

    private NewsRefreshManager() {
    }

    public static NewsRefreshManager getInstance() {
        return INSTANCE;
    }

    public void refresh(ReportArgBean reportArg) {
        NewsChannel.getInstance().refresh(reportArg);
    }

    public void refreshTarget(TargetManager.Target target) {
        NewsChannel channel = NewsChannel.getInstance();
        channel.setChannelTarget(target);
        channel.refresh(true);
    }
}
