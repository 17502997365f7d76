/*
 * Stand-in for the WisePlayer SDK's data reporting (com.huawei.wisevideo.util.hianalytics): the
 * configuration is kept, nothing is reported (as with the other analytics stand-ins).
 */
package com.huawei.wisevideo.util.hianalytics;

public class HAConfigInfo {
    private String url;
    private String deviceId;
    private String deviceIdType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIdType() {
        return deviceIdType;
    }

    public void setDeviceIdType(String deviceIdType) {
        this.deviceIdType = deviceIdType;
    }
}
