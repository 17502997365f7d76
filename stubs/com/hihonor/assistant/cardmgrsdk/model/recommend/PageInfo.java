/*
 * Stand-in for the YOYO card manager SDK's models (com.hihonor.assistant.cardmgrsdk): one page of recommendations: the apps
 * and widgets asked about and those recommended.
 */
package com.hihonor.assistant.cardmgrsdk.model.recommend;

import java.util.List;

public class PageInfo {
    private long pageId;
    private int appSize;
    private int widgetSize;
    private List<AppInfo> appList;
    private List<RecommendWidget> recoWidgets;
    private List<WidgetInfo> recoWidgetList;
    private List<RemoveReasonInfo> removeReasons;

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public int getAppSize() {
        return appSize;
    }

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }

    public int getWidgetSize() {
        return widgetSize;
    }

    public void setWidgetSize(int widgetSize) {
        this.widgetSize = widgetSize;
    }

    public List<AppInfo> getAppList() {
        return appList;
    }

    public void setAppList(List<AppInfo> appList) {
        this.appList = appList;
    }

    public List<RecommendWidget> getRecoWidgets() {
        return recoWidgets;
    }

    public void setRecoWidgets(List<RecommendWidget> recoWidgets) {
        this.recoWidgets = recoWidgets;
    }

    public List<WidgetInfo> getRecoWidgetList() {
        return recoWidgetList;
    }

    public List<RemoveReasonInfo> getRemoveReasons() {
        return removeReasons;
    }

    public void setRemoveReasons(List<RemoveReasonInfo> removeReasons) {
        this.removeReasons = removeReasons;
    }
}
