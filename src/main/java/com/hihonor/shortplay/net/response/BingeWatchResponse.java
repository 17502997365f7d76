/*
 * Response wrapper whose data payload, BingeWatchData, holds a list of ShortPlayDetail items, a
 * nextPageToken and a total. resultCode and message come from RequestBaseResponse, where isSuccess
 * is true only when resultCode equals 0.
 */
package com.hihonor.shortplay.net.response;

import androidx.annotation.Keep;

import com.hihonor.shortplay.data.ShortPlayDetail;

import java.util.List;

/**
 * BingeWatchResponse
 *
 */
@Keep
public class BingeWatchResponse extends RequestBaseResponse<BingeWatchResponse.BingeWatchData> {

    /** data */
    @Keep
    public static class BingeWatchData {
        /**
         * Stays null unless it is set, so a null token is the only sign that no token was
         * supplied.
         */
        private String nextPageToken;
        private List<ShortPlayDetail> shortList;
        /**
         * total is kept apart from shortList, so nothing makes it equal to shortList.size(). It
         * reads as 0 when unset.
         */
        private int total;

        public String getNextPageToken() {
            return nextPageToken;
        }

        public List<ShortPlayDetail> getShortList() {
            return shortList;
        }

        public int getTotal() {
            return total;
        }

        public void setNextPageToken(String nextPageToken) {
            this.nextPageToken = nextPageToken;
        }

        public void setShortList(List<ShortPlayDetail> shortList) {
            this.shortList = shortList;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
