package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.modules.main.constants.NewsTabStyle;

/**
 * The news tabs' kinds and read marks.
 */
public final class NewsTabUtils {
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
        NewsTabBuilder.setRedPointShown(tabKey, false);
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
