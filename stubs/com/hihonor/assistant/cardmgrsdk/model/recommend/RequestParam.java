/*
 * Stand-in for the YOYO card manager SDK's models (com.hihonor.assistant.cardmgrsdk): a recommendation request.
 */
package com.hihonor.assistant.cardmgrsdk.model.recommend;

import java.util.List;

public class RequestParam {
    private String requestId;
    private List<PageInfo> pageApps;
    private List<String> dockAppList;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<PageInfo> getPageApps() {
        return pageApps;
    }

    public void setPageApps(List<PageInfo> pageApps) {
        this.pageApps = pageApps;
    }

    public List<String> getDockAppList() {
        return dockAppList;
    }

    public void setDockAppList(List<String> dockAppList) {
        this.dockAppList = dockAppList;
    }
}
