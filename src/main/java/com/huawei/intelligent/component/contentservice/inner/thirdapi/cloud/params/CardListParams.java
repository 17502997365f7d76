package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params;

import java.util.ArrayList;
import java.util.List;

/**
 * Parts of a card list request.
 */
public class CardListParams {
    /**
     * The list's style in a request (sent as JSON by its field names): how often the list was
     * refreshed, and which ad styles the page can show.
     */
    public static class Style {
        private final int refreshTimes;

        private final List<String> adStyles = new ArrayList<>();

        public Style(int refreshTimes) {
            this.refreshTimes = refreshTimes;
        }

        public void addAdStyle(String adStyle) {
            adStyles.add(adStyle);
        }
    }
}
