/*
 * Response wrapper whose payload, UnlockPlayData, gives shortPlayId and unlockOrders, both as
 * strings. resultCode and message come from RequestBaseResponse, where isSuccess is true only for
 * code 0.
 */
package com.hihonor.shortplay.net.response;

import androidx.annotation.Keep;

/**
 * UnlockPlayResponse
 */
@Keep
public class UnlockPlayResponse extends RequestBaseResponse<UnlockPlayResponse.UnlockPlayData> {

    /** Data Response */
    @Keep
    public static class UnlockPlayData {
        /**
         * shortPlayId is a String here, while UnlockPlayRequest sends it as a long, so matching a
         * response to its request needs a conversion.
         */
        private String shortPlayId;
        /**
         * unlockOrders is one String rather than a list, even though UnlockPlayRequest sends a
         * single int order.
         */
        private String unlockOrders;

        public String getShortPlayId() {
            return shortPlayId;
        }

        public String getUnlockOrders() {
            return unlockOrders;
        }

        public void setShortPlayId(String shortPlayId) {
            this.shortPlayId = shortPlayId;
        }

        public void setUnlockOrders(String unlockOrders) {
            this.unlockOrders = unlockOrders;
        }
    }
}
