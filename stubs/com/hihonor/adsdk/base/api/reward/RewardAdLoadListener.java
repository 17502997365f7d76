/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): told of the reward ad a load brought, or why it failed.
 */
package com.hihonor.adsdk.base.api.reward;

public interface RewardAdLoadListener {
    void onLoadSuccess(RewardExpressAd ad);

    void onFailed(String errorCode, String errorMsg);
}
