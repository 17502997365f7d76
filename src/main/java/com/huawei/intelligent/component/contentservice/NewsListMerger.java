package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.HiAdBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a page's recommended news and the ads that go under them into the one list it shows.
 */
public final class NewsListMerger {
    private NewsListMerger() {
    }

    /**
     * The news, then the bottom ads (either list may be null).
     */
    public static List<NewsModel> a(List<NewsModel> news, List<HiAdBaseModel> bottomAds) {
        List<NewsModel> merged = new ArrayList<>();
        if (news != null) {
            merged.addAll(news);
        }
        if (bottomAds != null) {
            merged.addAll(bottomAds);
        }
        return merged;
    }
}
