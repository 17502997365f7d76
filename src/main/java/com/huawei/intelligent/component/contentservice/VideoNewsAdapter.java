package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import java.util.List;

/**
 * The videos tab's cards: news cards of videos (their cover is their first picture).
 */
public class VideoNewsAdapter extends NewsListAdapter {
    public VideoNewsAdapter(List<NewsModel> newsList) {
        super(newsList);
    }
}
