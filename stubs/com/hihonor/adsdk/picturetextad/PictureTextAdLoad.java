/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): loads picture-and-text feed ads. There is no ad service here:
 * every load fails at once with code "-1".
 */
package com.hihonor.adsdk.picturetextad;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;

public class PictureTextAdLoad {
    public static final String ERROR_NO_AD_SERVICE = "-1";

    private final Builder builder;

    private PictureTextAdLoad(Builder builder) {
        this.builder = builder;
    }

    public void loadAd() {
        if (builder.listener != null) {
            builder.listener.onFailed(ERROR_NO_AD_SERVICE, "no ad service");
        }
    }

    public static class Builder {
        private AdSlot adSlot;
        private PictureTextAdLoadListener listener;

        public Builder setAdSlot(AdSlot adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        public Builder setPictureTextAdLoadListener(PictureTextAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public PictureTextAdLoad build() {
            return new PictureTextAdLoad(this);
        }
    }
}
