/*
 * Stand-in for AdViewController of the Honor ad SDK (com.hihonor.adsdk): what an ad view's clicks do. The SDK is
 * not rebuilt: no ad service is reached, so clicks are only logged, nothing is reported and no landing page opens.
 */
package com.hihonor.adsdk.base.adview.controller;

import android.content.Context;
import android.graphics.Point;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.log.HiAdsLog;

public class AdViewController {
    private static final String TAG = "AdViewController";
    private final Context context;
    private BaseAd baseAd;

    public AdViewController(Context context) {
        this.context = context;
    }

    public void bindAd(BaseAd ad) {
        this.baseAd = ad;
    }

    public BaseAd getBaseAd() {
        return baseAd;
    }

    public void reportClick(Point down, Point up, int clickType) {
        HiAdsLog.i(TAG, "reportClick type %d: no ad service, not reported", clickType);
    }

    public void handleDownloadClick() {
        HiAdsLog.i(TAG, "handleDownloadClick: no ad service, nothing opens");
    }
}
