/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): the SDK's set-up, as the app builds it.
 */
package com.hihonor.adsdk.base.init;

public class HnAdConfig {
    private final Builder builder;

    private HnAdConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private String wxOpenAppId;
        private boolean supportMultiProcess;
        private Object rewardListener;
        private HnCustomController customController;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setWxOpenAppId(String wxOpenAppId) {
            this.wxOpenAppId = wxOpenAppId;
            return this;
        }

        public Builder setSupportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder setRewardListener(Object rewardListener) {
            this.rewardListener = rewardListener;
            return this;
        }

        public Builder setCustomController(HnCustomController customController) {
            this.customController = customController;
            return this;
        }

        public HnAdConfig build() {
            return new HnAdConfig(this);
        }
    }
}
