package com.hihonor.shortplay.common.bean;

/**
 * What the host hands in to set up the video engine: its app identity and the licence file's URI.
 */
public class TTEngineConfig {
    private final String appId;

    private final String appName;

    private final String appChannel;

    private final String appVersion;

    private final String licenseUri;

    public TTEngineConfig(String appId, String appName, String appChannel, String appVersion, String licenseUri) {
        this.appId = appId;
        this.appName = appName;
        this.appChannel = appChannel;
        this.appVersion = appVersion;
        this.licenseUri = licenseUri;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLicenseUri() {
        return licenseUri;
    }
}
