/*
 * Stand-in for AdDownloadHandler of the Honor ad SDK (com.hihonor.adsdk): one ad app's download through the Honor
 * app market. The SDK is not rebuilt and no market is reached: a registered listener is told the app's state is
 * none (-1), and a click fails to start the download.
 */
package com.hihonor.adsdk.base.appdownload;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.log.HiAdsLog;

import java.util.concurrent.CopyOnWriteArrayList;

public class AdDownloadHandler {
    private static final String TAG = "AdDownloadHandler";
    private static final int STATUS_NONE = -1;
    private static final int NO_MARKET = -1;
    private final BaseAd baseAd;
    private final CopyOnWriteArrayList<DownloadStatusListener> listeners = new CopyOnWriteArrayList<>();

    private AdDownloadHandler(BaseAd baseAd) {
        this.baseAd = baseAd;
    }

    public static AdDownloadHandler create(BaseAd baseAd) {
        return new AdDownloadHandler(baseAd);
    }

    public void register(DownloadStatusListener listener, int scene) {
        if (listener == null || !listeners.addIfAbsent(listener)) {
            return;
        }
        listener.onStatusChange(new AdDownloadInfo(packageName(), STATUS_NONE, 0));
    }

    public void unregister(DownloadStatusListener listener) {
        listeners.remove(listener);
    }

    public void onClick(DownloadStatusListener listener, int scene) {
        HiAdsLog.i(TAG, "onClick scene %d: no app market, the download does not start", scene);
        if (listener != null) {
            listener.onDownloadStartFail(NO_MARKET, "");
        }
    }

    private String packageName() {
        return baseAd == null ? null : baseAd.getAppPackage();
    }
}
