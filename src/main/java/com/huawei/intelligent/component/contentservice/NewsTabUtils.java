package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.modules.main.constants.NewsTabStyle;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

/**
 * The news tabs' kinds and read marks.
 */
public final class NewsTabUtils {
    private static final String SP_NEWS_TAB = "sp_news_tab";

    private NewsTabUtils() {
    }

    /**
     * A tab that shows a native news list (not the hot list, nor a web page).
     */
    public static boolean isNewsListTab(String tabKey, String tabType, String flowId) {
        return "native".equals(tabType) && !"HOTNEWS".equals(tabKey);
    }

    /**
     * The user has seen the tab: its red point goes.
     */
    public static void markTabRead(String tabKey) {
        SharedPrefsUtils.setBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(), SP_NEWS_TAB,
                "tab_read_" + tabKey, true);
    }

    /**
     * The tab of the default style, first among the tabs and selected.
     */
    public static NewsTabItem getDefaultTabBean() {
        NewsTabStyle style = DefaultTabHolder.getDefaultTabStyle();
        if (style == null) {
            return new NewsTabItem();
        }
        NewsTabItem tab = new NewsTabItem(style, style.getTagName(), 0, true, 0);
        tab.setTabKey(style.getTabKey());
        return tab;
    }
}
