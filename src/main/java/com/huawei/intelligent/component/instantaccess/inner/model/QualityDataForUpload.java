/*
 * Holds one service record for quality data upload: the app package name, the app service name and
 * an int location, each a public field with a getter and a setter and no checks.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

/**
 * 直达品质优化服务数据
 */
public class QualityDataForUpload {
    public String appPackName;
    public String appServiceName;
    public int location;

    public String getAppPackName() {
        return appPackName;
    }

    public String getAppServiceName() {
        return appServiceName;
    }

    public int getLocation() {
        return location;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public void setAppServiceName(String appServiceName) {
        this.appServiceName = appServiceName;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
