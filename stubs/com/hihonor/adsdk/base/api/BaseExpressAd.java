/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): a loaded ad that the SDK renders, with its listener.
 */
package com.hihonor.adsdk.base.api;

import com.hihonor.adsdk.base.callback.AdListener;

public interface BaseExpressAd extends BaseAd {
    void setAdListener(AdListener listener);
}
