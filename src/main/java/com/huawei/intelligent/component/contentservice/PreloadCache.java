package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The short videos loaded ahead of their page (by key), and whether a preload is running.
 */
public final class PreloadCache {
    private static final PreloadCache INSTANCE = new PreloadCache();

    private final Map<String, List<NewsModel>> newsByKey = new ConcurrentHashMap<>();

    private volatile boolean isPreloading;

    private PreloadCache() {
    }

    public static PreloadCache getInstance() {
        return INSTANCE;
    }

    public void setPreloading(boolean preloading) {
        isPreloading = preloading;
    }

    /**
     * Keeps the loaded news under the key; the preload is over.
     */
    public void putNews(String key, List<NewsModel> news) {
        if (key == null || news == null) {
            return;
        }
        newsByKey.put(key, new ArrayList<>(news));
        isPreloading = false;
    }

    /**
     * The news page is released: its preloaded videos go.
     */
    public void release() {
        newsByKey.clear();
        isPreloading = false;
    }
}
