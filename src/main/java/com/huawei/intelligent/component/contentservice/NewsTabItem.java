package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.modules.main.constants.NewsTabStyle;

/**
 * One tab of the news list: the style it was made from (key, type, URL, flow), its place among the
 * presenter's tabs and pages, and the page that shows it once the pager has created it.
 */
public class NewsTabItem extends NewsTabStyle {
    private final String tabName;

    private final int subPosition;

    private final boolean isDefaultTab;

    private final int position;

    private TargetManager.Target target;

    private String source = "";

    private boolean hasRedPoint;

    private boolean needRefresh;

    private int stickyStart;

    private int stickyEnd;

    private NewsPageView pageView;

    /**
     * An empty tab (no style, no page), for a tab view that has no tabs yet.
     */
    public NewsTabItem() {
        this(new NewsTabStyle(), "", 0, false, 0);
    }

    /**
     * @param subPosition the tab's index among the presenter's tabs
     * @param position the pager position that shows the tab
     */
    public NewsTabItem(NewsTabStyle style, String tabName, int subPosition, boolean isDefaultTab, int position) {
        updateStyle(style);
        this.tabName = tabName;
        this.subPosition = subPosition;
        this.isDefaultTab = isDefaultTab;
        this.position = position;
    }

    /**
     * Takes the style's values (a cloud update of the tab's style keeps the tab and its page).
     */
    public final void updateStyle(NewsTabStyle style) {
        if (style == null) {
            return;
        }
        order = style.order;
        tabKey = style.tabKey;
        tabType = style.tabType;
        isDefault = style.isDefault;
        url = style.url;
        tabNameList = style.tabNameList;
        isActivity = style.isActivity;
        flowId = style.flowId;
    }

    public String getTabName() {
        return tabName;
    }

    public int getSubPosition() {
        return subPosition;
    }

    public int getPosition() {
        return position;
    }

    public boolean isDefaultTab() {
        return isDefaultTab;
    }

    /**
     * The default tab loads with the list; the others load when the pager first creates their page.
     */
    public boolean isLazyLoad() {
        return !isDefaultTab;
    }

    /**
     * The module that shows the tab: "H5" for the web tabs (types h5 and h5new), else the tab's key
     * (HOTNEWS, CONCENTRATION, ...).
     */
    public String getModule() {
        if ("h5".equals(tabType) || "h5new".equals(tabType)) {
            return "H5";
        }
        return tabKey;
    }

    public TargetManager.Target getTarget() {
        return target;
    }

    public void setTarget(TargetManager.Target target) {
        this.target = target;
    }

    public String getSourceNum() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean hasRedPoint() {
        return hasRedPoint;
    }

    public void setRedPoint(boolean hasRedPoint) {
        this.hasRedPoint = hasRedPoint;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * The height that the sticky news hide when the list collapses: the sticky news' start, as the
     * list's sticky bind reports it.
     */
    public int getHideHeight() {
        return stickyStart;
    }

    /**
     * The height of the big picture block below the sticky news: the sticky news' end.
     */
    public int getScrollBigHeight() {
        return stickyEnd;
    }

    public void setStickyStart(int stickyStart) {
        this.stickyStart = stickyStart;
    }

    public void setStickyEnd(int stickyEnd) {
        this.stickyEnd = stickyEnd;
    }

    public NewsPageView getPageView() {
        return pageView;
    }

    public void setView(NewsPageView pageView) {
        this.pageView = pageView;
    }

    /**
     * The page's refresh state, as its report bean carries it; null before the page is created.
     */
    public String getRefreshState() {
        if (pageView == null) {
            return null;
        }
        ReportArgBean bean = pageView.getReportArgBean();
        return bean == null ? null : bean.getRefreshState();
    }
}
