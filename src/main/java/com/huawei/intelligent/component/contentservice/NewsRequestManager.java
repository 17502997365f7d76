package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;

/**
 * Asks the news channel for a tab's news by the tab's key alone (on the page the channel is on).
 */
public final class NewsRequestManager {
    private static final NewsRequestManager INSTANCE = new NewsRequestManager();

    private NewsRequestManager() {
    }

    public static NewsRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param isLoadMore whether older news are asked for (else newer ones)
     */
    public void requestTab(String tabKey, boolean isLoadMore) {
        ReportArgBean reportArg = new ReportArgBean(tabKey, 0);
        if (isLoadMore) {
            NewsChannel.getInstance().loadMore(reportArg);
        } else {
            NewsChannel.getInstance().requestNews(reportArg);
        }
    }
}
