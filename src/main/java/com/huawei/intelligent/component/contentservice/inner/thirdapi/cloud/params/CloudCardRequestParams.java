package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params;

/**
 * The body of a cloud card request (sent as JSON by its field names): the card and content
 * provider the list starts from, whether short videos are asked for, how many cards the client
 * already holds and how often the list was refreshed.
 */
public class CloudCardRequestParams {
    private String cardId;

    private String cpId;

    private boolean isShortVideo;

    private int cachedCount;

    private int refreshTimes;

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
}
