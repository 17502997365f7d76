package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.modules.main.constants.NewsTabStyle;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import java.util.List;

/**
 * Builds the news page's tabs from their styles, after the tabs that stand already: each tab gets
 * the next place among the tabs, and a tab that the list shows (not one that only links to its
 * page) the next page of the pager; its red point shows until the user saw it.
 */
public class NewsTabBuilder {
    private static final String SP_NEWS_TAB = "sp_news_tab";

    private final boolean isFirst;

    private int subPosition;

    private int pagePosition;

    private int needRefreshPosition = -1;

    /**
     * @param subPosition the first new tab's place among the tabs
     * @param pagePosition the first new page's place in the pager
     * @param isFirst whether the tabs are the page's first, whose pages load by themselves
     */
    public NewsTabBuilder(int subPosition, int pagePosition, boolean isFirst) {
        this.subPosition = subPosition;
        this.pagePosition = pagePosition;
        this.isFirst = isFirst;
    }

    /**
     * Adds a tab for each style whose key no tab has yet, and maps the new pages to their tabs.
     */
    public void build(String source, TargetManager.Target target, List<Integer> pagePositionToTabs,
            List<NewsTabItem> tabs, List<NewsTabStyle> styles) {
        if (styles == null) {
            return;
        }
        for (NewsTabStyle style : styles) {
            if (style == null || style.getTabKey() == null || hasTab(tabs, style.getTabKey())) {
                continue;
            }
            NewsTabItem tab = new NewsTabItem(style, style.getTagName(), subPosition, style.isDefaultSelectTab(),
                    pagePosition);
            tab.setTabKey(style.getTabKey());
            tab.setTarget(target);
            tab.setSource(source);
            tab.setRedPoint(isRedPointShown(style.getTabKey()));
            tabs.add(tab);
            int tabIndex = tabs.size() - 1;
            if (LanguageHelper.isLocalTab(style.getTabType(), style.getTabKey(), style.getUrl())) {
                pagePositionToTabs.add(tabIndex);
                pagePosition++;
                if (style.isDefaultSelectTab() && needRefreshPosition == -1) {
                    needRefreshPosition = tabIndex;
                }
            }
            subPosition++;
        }
    }

    private static boolean hasTab(List<NewsTabItem> tabs, String tabKey) {
        for (NewsTabItem tab : tabs) {
            if (tabKey.equals(tab.getTabKey())) {
                return true;
            }
        }
        return false;
    }

    public boolean isFirst() {
        return isFirst;
    }

    /**
     * The default tab's place among the tabs, to refresh first; -1 when no new tab is the default.
     */
    public int getNeedRefreshPosition() {
        return needRefreshPosition;
    }

    public static boolean isRedPointShown(String tabKey) {
        return SharedPrefsUtils.getBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(), SP_NEWS_TAB,
                "red_point_" + tabKey, false);
    }

    public static void setRedPointShown(String tabKey, boolean isShown) {
        SharedPrefsUtils.setBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(), SP_NEWS_TAB,
                "red_point_" + tabKey, isShown);
    }
}
