/*
 * Stand-in for BaseRequest of the HMS Nearby SDK (com.huawei.hms.nearby.message): the base of the
 * SDK's requests to HMS Core, carrying the calling package and the SDK version.
 */
package com.huawei.hms.nearby.message;

public class BaseRequest {
    private String packageName;
    private int sdkVersion;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
