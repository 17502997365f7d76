/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): the app an ad offers.
 */
package com.huawei.openalliance.ad.inter.data;

public class AppInfo {
    private String packageName;
    private String appName;
    private String appDesc;

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }
}
