package com.huawei.intelligent.component.contentservice;

import android.os.SystemClock;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Readies a list of news that came from the cloud for showing: a news without id, one that stands
 * twice (its id) and one that may no longer show (an expired ad) are left out.
 */
public final class NewsListProcessor {
    private static final String TAG = "NewsListProcessor";

    private static final NewsListProcessor INSTANCE = new NewsListProcessor();

    private NewsListProcessor() {
    }

    public static NewsListProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * A new list of the news that can show, in their order. The check takes at most maxDurationMillis:
     * the news that it had no time left for are kept as they came.
     */
    public List<NewsModel> process(List<NewsModel> newsModels, long maxDurationMillis) {
        List<NewsModel> result = new ArrayList<>();
        if (newsModels == null) {
            return result;
        }
        long deadline = SystemClock.elapsedRealtime() + maxDurationMillis;
        Set<String> seenIds = new HashSet<>();
        for (int index = 0; index < newsModels.size(); index++) {
            if (SystemClock.elapsedRealtime() > deadline) {
                LogUtil.w(TAG, "process out of time at " + index);
                result.addAll(newsModels.subList(index, newsModels.size()));
                break;
            }
            NewsModel news = newsModels.get(index);
            if (news == null || news.getNewsId() == null || news.isExpired() || !seenIds.add(news.getNewsId())) {
                continue;
            }
            result.add(news);
        }
        return result;
    }
}
