/*
 * Holds the inputs of one acceleration call (app details, server details, callback and an int
 * type) together with its analytics record and a CellularModel. The constructor creates a fresh
 * WlacHianalyticsData and stamps its call start with the current wall-clock time, so timing begins
 * when the object is built. Everything else is plain field access.
 */
package com.huawei.hms.framework.wlac.wrap;

import com.huawei.hms.framework.wlac.acce.CellularModel;
import com.huawei.hms.framework.wlac.util.WlacHianalyticsData;

public class AccelerationObject {

    private AppInfo appInfo;

    private ServerInfo serverInfo;

    private AccelerationCallBack callBack;

    private int type;

    private WlacHianalyticsData reportData;

    /**
     * The constructor does not set this; it stays null until setModel is called.
     */
    private CellularModel model;

    public AccelerationObject(AppInfo appInfo, ServerInfo serverInfo, AccelerationCallBack callBack, int type) {
        this.setAppInfo(appInfo);
        this.setServerInfo(serverInfo);
        this.setCallBack(callBack);
        // The report data must exist before the next line stamps its start time; reversing the two
        // lines would dereference null.
        this.setReportData(new WlacHianalyticsData());
        this.getReportData().setCallStart(System.currentTimeMillis());
        this.setType(type);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public AccelerationCallBack getCallBack() {
        return callBack;
    }

    public CellularModel getModel() {
        return model;
    }

    public WlacHianalyticsData getReportData() {
        return reportData;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public int getType() {
        return type;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setCallBack(AccelerationCallBack callBack) {
        this.callBack = callBack;
    }

    public void setModel(CellularModel model) {
        this.model = model;
    }

    public void setReportData(WlacHianalyticsData reportData) {
        this.reportData = reportData;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
