/*
 * Stand-in for DownloadStatusListener of the Honor ad SDK (com.hihonor.adsdk): told of an ad app's download and
 * install through the app market.
 */
package com.hihonor.adsdk.base.appdownload;

public interface DownloadStatusListener {
    void onDownloadStartSuccess(int appMarketVersionCode, String appMarketTraceId);

    void onDownloadStartFail(int appMarketVersionCode, String appMarketTraceId);

    void onInstallStartSuccess(int appMarketVersionCode, String appMarketTraceId);

    void onInstallStartFail(int appMarketVersionCode, String appMarketTraceId);

    void onError(int code, String msg);

    void onStatusChange(AdDownloadInfo info);
}
