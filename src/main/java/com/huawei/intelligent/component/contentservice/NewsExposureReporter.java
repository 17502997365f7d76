package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;

import java.util.List;

/**
 * The hot list's news: which rows count as seen, their exposure reports, and a tap on one (it is
 * reported and the news opens).
 */
public final class NewsExposureReporter {
    private NewsExposureReporter() {
    }

    /**
     * News rows are; the list's header (401) and footer (402) are not.
     */
    public static boolean isExposureType(int type) {
        return type != HotListAdapter.TYPE_HEADER && type != HotListAdapter.TYPE_FOOTER;
    }

    public static void reportExposure(int start, int end, String extraInfo, String page, List<NewsModel> models) {
        if (start < 0 || models == null || models.isEmpty()) {
            return;
        }
        ReportManager.getInstance().reportExposure(page, models, start, end, extraInfo);
    }

    public static void onNewsClick(NewsModel model, AdClickParams params, TargetManager.Target target, int position) {
        String page = TargetManager.getInstance().getTargetPage(target);
        NewsClickReporter.getInstance().reportClick(model, position, page, params);
        ActivityHelper.openNewsDetail(HiBoardAppUtils.getInstance().getAppContext(), model.getChannelId(), model,
                position, page);
    }
}
