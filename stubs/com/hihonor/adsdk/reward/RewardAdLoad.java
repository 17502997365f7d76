/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): loads reward video ads. There is no ad service here:
 * every load fails at once with code "-1".
 */
package com.hihonor.adsdk.reward;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;

public class RewardAdLoad {
    public static final String ERROR_NO_AD_SERVICE = "-1";

    private final Builder builder;

    private RewardAdLoad(Builder builder) {
        this.builder = builder;
    }

    public void loadAd() {
        if (builder.listener != null) {
            builder.listener.onFailed(ERROR_NO_AD_SERVICE, "no ad service");
        }
    }

    public static class Builder {
        private AdSlot adSlot;
        private RewardAdLoadListener listener;

        public Builder setAdSlot(AdSlot adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        public Builder setRewardAdLoadListener(RewardAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardAdLoad build() {
            return new RewardAdLoad(this);
        }
    }
}
