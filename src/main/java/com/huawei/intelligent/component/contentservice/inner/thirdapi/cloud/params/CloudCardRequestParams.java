package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params;

/**
 * The body of a cloud card request (sent as JSON by its field names): the card and content
 * provider the list starts from, whether short videos are asked for, how many cards the client
 * already holds and how often the list was refreshed; for a preload, whether it comes from a deep
 * link, whether ads may shift, the page and the page it was opened from, and the list's style.
 */
public class CloudCardRequestParams {
    private String cardId;

    private String cpId;

    private boolean isShortVideo;

    private int cachedCount;

    private int refreshTimes;

    private boolean isDeepLink;

    private String isAdShift;

    private String pageKey;

    private String sourcePageKey;

    private CardListParams.Style style;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setIsShortVideo(boolean isShortVideo) {
        this.isShortVideo = isShortVideo;
    }

    public void setCachedCount(int cachedCount) {
        this.cachedCount = cachedCount;
    }

    public void setRefreshTimes(int refreshTimes) {
        this.refreshTimes = refreshTimes;
    }

    public void setIsDeepLink(boolean isDeepLink) {
        this.isDeepLink = isDeepLink;
    }

    public void setIsAdShift(String isAdShift) {
        this.isAdShift = isAdShift;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setSourcePageKey(String sourcePageKey) {
        this.sourcePageKey = sourcePageKey;
    }

    public void setStyle(CardListParams.Style style) {
        this.style = style;
    }
}
