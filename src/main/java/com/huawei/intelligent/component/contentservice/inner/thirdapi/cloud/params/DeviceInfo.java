package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params;

/**
 * The device's id in cloud requests, with the kind of id it is ("UDID" or "UUID").
 */
public class DeviceInfo {
    private String deviceId;

    private String deviceIdType;

    public DeviceInfo() {
    }

    public DeviceInfo(String deviceId, String deviceIdType) {
        this.deviceId = deviceId;
        this.deviceIdType = deviceIdType;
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
