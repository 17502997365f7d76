/*
 * Stand-in for AppGallery's distribution SDK (com.huawei.appgallery.agd / com.huawei.appmarket): a
 * request to download and install an app.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.request;

/**
 * Stores five request values through setters only; no getter reads any back.
 */
public class StartDownloadV2IPCRequest {
    private String packageName;
    private String referrer;
    private String downloadParams;
    private String installType;
    private int supportFunction;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setDownloadParams(String downloadParams) {
        this.downloadParams = downloadParams;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public void setSupportFunction(int supportFunction) {
        this.supportFunction = supportFunction;
    }
}
