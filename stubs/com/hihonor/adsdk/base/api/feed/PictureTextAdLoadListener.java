/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): told of the feed ads a load brought, or why it failed.
 */
package com.hihonor.adsdk.base.api.feed;

import java.util.List;

public interface PictureTextAdLoadListener {
    void onAdLoaded(List<PictureTextExpressAd> ads);

    void onFailed(String errorCode, String errorMsg);
}
