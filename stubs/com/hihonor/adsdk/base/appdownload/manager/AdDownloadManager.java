/*
 * Stand-in for AdDownloadManager of the Honor ad SDK (com.hihonor.adsdk): the ad apps' downloads through the Honor
 * app market. The SDK is not rebuilt and no market is reached, so no download task is ever running: no ad has a
 * task, and a detail-page outcome is only logged.
 */
package com.hihonor.adsdk.base.appdownload.manager;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.download.marketdownload.DownloadInstallTask;
import com.hihonor.adsdk.base.log.HiAdsLog;

public final class AdDownloadManager {
    private static final AdDownloadManager INSTANCE = new AdDownloadManager();

    private AdDownloadManager() {
    }

    public static AdDownloadManager getInstance() {
        return INSTANCE;
    }

    public DownloadInstallTask getDownloadInstallTask(BaseAd baseAd) {
        return null;
    }

    public void onDetailPageOpened(boolean success, BaseAd baseAd) {
        HiAdsLog.i("AdDownloadManager", "onDetailPageOpened: " + success);
    }
}
