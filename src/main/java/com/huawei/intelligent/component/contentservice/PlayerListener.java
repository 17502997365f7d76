package com.huawei.intelligent.component.contentservice;

/**
 * Hears the news FM's player: ready to play, paused, one news read to its end, a news' status
 * (an error code such as 107, no text) and a request to try the news again.
 */
public interface PlayerListener {
    void onReady();

    void onComplete();

    void onStatus(String newsId, int status);

    void onPaused();

    void onRetry();
}
