/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): told of the native ads a load
 * brought, by slot, or why it failed.
 */
package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import java.util.List;
import java.util.Map;

public interface NativeAdListener {
    void onAdsLoaded(Map<String, List<INativeAd>> ads);

    void onAdFailed(int errorCode);
}
