package com.huawei.intelligent.component.contentservice;

import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.modules.main.bean.ThirdHotSearchInfo;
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

    /**
     * The report parameter of a tapped hot search word: its title, rank and source, then the extra
     * info when there is one; empty for a word without a title, which is then not reported.
     */
    public static String reportHotSearchInfo(ThirdHotSearchInfo info, String extraInfo) {
        if (info == null || TextUtils.isEmpty(info.getTitle())) {
            return "";
        }
        StringBuilder param = new StringBuilder(info.getTitle()).append('|').append(info.getSeqNum())
                .append('|').append(info.getSource());
        if (!TextUtils.isEmpty(extraInfo)) {
            param.append('|').append(extraInfo);
        }
        return param.toString();
    }
}
