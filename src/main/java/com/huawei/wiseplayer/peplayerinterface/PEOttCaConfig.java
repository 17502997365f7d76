/*
 * Holds DRM settings in one of two shapes, chosen by constructor: five strings for the provision
 * and key request path, or four strings for the header, custom data, licence server and white list
 * path. Only licenseServer is final; the int flags and the trace id are set afterwards through
 * setters, and toString prints only part of the state.
 */
package com.huawei.wiseplayer.peplayerinterface;

/**
 * The DRM (CA) settings that DRMInfo hands to the engine: the provision, key request and licence
 * servers with their header and custom data (China DRM, Widevine), or PlayReady's header, licence
 * data, server and white list.
 */
public class PEOttCaConfig {
    private String provisionUrl;

    private String keyRequestUrl;

    private final String licenseServer;

    private String licenseHttpHeader;

    private String customData;

    private String whiteList;

    private int chinaDrmVersion;

    private int talkWithPlayServerFlag;

    private int reuseDecryptIdFlag;

    private int algorithmsMode;

    private int minSecurityLevel;

    private String httpTraceId;

    /**
     * whiteList stays null here, and every int flag stays 0 until its setter runs.
     */
    public PEOttCaConfig(String provisionUrl, String keyRequestUrl, String licenseServer, String licenseHttpHeader,
            String customData) {
        this.provisionUrl = provisionUrl;
        this.keyRequestUrl = keyRequestUrl;
        this.licenseServer = licenseServer;
        this.licenseHttpHeader = licenseHttpHeader;
        this.customData = customData;
    }

    /**
     * The arguments come in a different order from the first constructor (header and custom data
     * before the licence server); provisionUrl and keyRequestUrl stay null.
     */
    public PEOttCaConfig(String licenseHttpHeader, String customData, String licenseServer, String whiteList) {
        this.licenseHttpHeader = licenseHttpHeader;
        this.customData = customData;
        this.licenseServer = licenseServer;
        this.whiteList = whiteList;
    }

    public void setChinaDrmVersion(int chinaDrmVersion) {
        this.chinaDrmVersion = chinaDrmVersion;
    }

    public void setTalkWithPlayServerFlag(int talkWithPlayServerFlag) {
        this.talkWithPlayServerFlag = talkWithPlayServerFlag;
    }

    public void setReuseDecryptIdFlag(int reuseDecryptIdFlag) {
        this.reuseDecryptIdFlag = reuseDecryptIdFlag;
    }

    public void setAlgorithmsMode(int algorithmsMode) {
        this.algorithmsMode = algorithmsMode;
    }

    public void setMinSecurityLevel(int minSecurityLevel) {
        this.minSecurityLevel = minSecurityLevel;
    }

    public void setHttpTraceId(String httpTraceId) {
        this.httpTraceId = httpTraceId;
    }

    @Override
    public String toString() {
        // Leaves out the URLs, header, custom data and white list, so none of these reach a log
        // through this string.
        return "PEOttCaConfig{licenseServer=" + licenseServer + ", chinaDrmVersion=" + chinaDrmVersion
                + ", talkWithPlayServer=" + talkWithPlayServerFlag + ", reuseDecryptId=" + reuseDecryptIdFlag
                + ", algorithmsMode=" + algorithmsMode + ", minSecurityLevel=" + minSecurityLevel
                + ", httpTraceId=" + httpTraceId + "}";
    }
}
