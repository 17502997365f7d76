package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;

/**
 * A tap on a hot word of a list: it is reported and its page opens.
 */
public final class NewsActionReporter {
    private NewsActionReporter() {
    }

    public static void reportAction(NewsModel model, int position, String extraInfo) {
        ReportManager.getInstance().reportHotSearchClick(model.getNewsTitle(), position, extraInfo);
        ActivityHelper.openNewsDetail(HiBoardAppUtils.getInstance().getAppContext(), model.getChannelId(), model,
                position, extraInfo);
    }
}
