package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

/**
 * Whether the news page's guide was shown already (then the refresh guide is not).
 */
public final class NewsGuideHelper {
    private NewsGuideHelper() {
    }

    public static boolean isGuideShown(Context context) {
        return SharedPrefsUtils.getBooleanPreference(context, HiBoardConstants.HIBOARD_PAKAGENAME, "news_guide_shown",
                false);
    }
}
