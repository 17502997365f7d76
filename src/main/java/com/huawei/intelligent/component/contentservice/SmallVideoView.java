package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import java.util.List;

/**
 * The small-video player's screen as its presenter sees it.
 */
public interface SmallVideoView {
    /**
     * More videos arrived.
     */
    void showLoadedVideos(List<NewsModel> videoItems);

    void showLoadedFailed(int errorCode);

    /**
     * The WLAN or the network connection changed.
     */
    void wlanStateChanged();
}
