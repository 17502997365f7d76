/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): an ad request's slot, as the app builds it.
 */
package com.hihonor.adsdk.base;

public class AdSlot {
    /**
     * The slot keeps the builder itself, so a setter called on that builder after build still
     * changes what this slot holds.
     */
    private final Builder builder;

    private AdSlot(Builder builder) {
        this.builder = builder;
    }

    /**
     * Each setter returns the same builder so calls chain. build wraps the builder as it is at
     * that moment.
     */
    public static class Builder {
        private String slotId;
        private String adContext;
        private int renderType;
        private long timeOutMillis;
        /**
         * An ad count of 1 unless set. The other fields stay null, 0 or false until their setters
         * run.
         */
        private int adCount = 1;
        private boolean preCacheVideo;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAdContext(String adContext) {
            this.adContext = adContext;
            return this;
        }

        public Builder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public Builder setTimeOutMillis(long timeOutMillis) {
            this.timeOutMillis = timeOutMillis;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setPreCacheVideo(boolean preCacheVideo) {
            this.preCacheVideo = preCacheVideo;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
