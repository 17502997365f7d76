package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.modules.main.constants.NewsTabStyle;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import java.util.List;

/**
 * The news page's default tab: the style that is selected by default (else the first of the
 * default styles), and the tab the user was last on.
 */
public final class DefaultTabHolder {
    private DefaultTabHolder() {
    }

    public static String getLastTabKey() {
        return SharedPrefsUtils.getStringPreference(HiBoardAppUtils.getInstance().getAppContext(), "sp_news_tab",
                "last_tab_key", "");
    }

    public static NewsTabStyle getDefaultTabStyle() {
        List<NewsTabStyle> styles = LanguageHelper.getDefaultTabStyles();
        if (styles == null || styles.isEmpty()) {
            return null;
        }
        for (NewsTabStyle style : styles) {
            if (style.isDefaultSelectTab()) {
                return style;
            }
        }
        return styles.get(0);
    }
}
