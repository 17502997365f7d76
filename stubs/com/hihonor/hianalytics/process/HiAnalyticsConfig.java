/*
 * Stand-in for Honor's analytics SDK (com.hihonor.hianalytics): a reporting channel's set-up. Analytics are not
 * rebuilt here: nothing is ever sent to the collect URL.
 */
package com.hihonor.hianalytics.process;

public class HiAnalyticsConfig {
    private HiAnalyticsConfig() {
    }

    public static class Builder {
        public Builder setCollectURL(String collectUrl) {
            return this;
        }

        public Builder setUdid(String udid) {
            return this;
        }

        public Builder setEnableUUID(boolean enable) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setEnableMccMnc(boolean enable) {
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig();
        }
    }
}
