/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): told what happens to a shown ad; each call does nothing unless
 * overridden.
 */
package com.hihonor.adsdk.base.callback;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdImpressionFailed(int errorCode, String errorMsg) {
    }

    public void onAdClosed() {
    }

    public void onMiniAppStarted() {
    }
}
