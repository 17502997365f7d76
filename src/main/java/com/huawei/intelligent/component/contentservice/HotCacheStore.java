package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.huawei.intelligent.component.contentservice.inner.common.bean.HotSearchExtInfo;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model.HotSearchResult;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.GsonUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The hot list's cached data: the news of the last hot-list load, as their JSON array, in the
 * preferences "hot_news_cache" under "hot_list", and the last hot search result (its JSON) under
 * "hot_search". An instance loads both afresh for the hot tab (the news from the news cloud as
 * the tab's news, the hot searches of its page), keeps what came and hands it to its callbacks on
 * the main thread.
 */
public final class HotCacheStore {
    public static final String PREFERENCES = "hot_news_cache";

    public static final String KEY_HOT_LIST = "hot_list";

    public static final String KEY_HOT_SEARCH = "hot_search";

    private static final String TAG = "HotCacheStore";

    /**
     * Reads hot search results: their words are news items, whose news fields (views' state,
     * bundles, ads) the answer does not carry and Gson can't read.
     */
    private static final Gson HOT_SEARCH_GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return field.getDeclaringClass() == NewsModel.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NewsCallback newsCallback;

    private HotSearchCallback hotSearchCallback;

    /**
     * Told of the hot news that a request brought, or of its failure.
     */
    public interface NewsCallback {
        void onSuccess(List<NewsModel> newsModels);

        void onFailure(int errorCode);
    }

    /**
     * Told of the hot searches that a request brought, or of its failure.
     */
    public interface HotSearchCallback {
        void onSuccess(HotSearchResult hotSearchResult);

        void onFailure(int errorCode);
    }

    public void setNewsCallback(NewsCallback newsCallback) {
        this.newsCallback = newsCallback;
    }

    public void setHotSearchCallback(HotSearchCallback hotSearchCallback) {
        this.hotSearchCallback = hotSearchCallback;
    }

    /**
     * Asks for the hot searches of the request's page and, when the hot list is on, for the hot
     * tab's news; each answer is kept as the cache and handed to its callback.
     */
    public void request(ReportArgBean reportArg, boolean isHotListOn) {
        String tabKey = reportArg == null ? null : reportArg.getTabKey();
        TargetManager.Target target = reportArg == null || reportArg.getTarget() == null
                ? TargetManager.Target.TARGET_HIBOARD : reportArg.getTarget();
        if (isHotListOn) {
            NewsContentLoader.requestTabNews(new ReturnDataHandle() {
                @Override
                public void onDone(Object news) {
                    @SuppressWarnings("unchecked")
                    List<NewsModel> newsList = news instanceof List ? (List<NewsModel>) news : new ArrayList<>();
                    saveHotList(newsList);
                    mainHandler.post(() -> {
                        if (newsCallback != null) {
                            newsCallback.onSuccess(newsList);
                        }
                    });
                }

                @Override
                public void onFailure(int code) {
                    LogUtil.w(TAG, "request hot news failed " + code);
                    mainHandler.post(() -> {
                        if (newsCallback != null) {
                            newsCallback.onFailure(code);
                        }
                    });
                }
            }, tabKey, 0, target);
        }
        NewsContentLoader.requestHotSearch(TargetManager.getInstance().getTargetPage(target), new ReturnDataHandle() {
            @Override
            public void onDone(Object body) {
                String json = body == null ? null : body.toString();
                Optional<HotSearchResult> result = parseHotSearch(json);
                if (result.isPresent()) {
                    SharedPrefsUtils.setStringPreference(appContext(), PREFERENCES, KEY_HOT_SEARCH, json);
                }
                mainHandler.post(() -> {
                    if (hotSearchCallback == null) {
                        return;
                    }
                    if (result.isPresent()) {
                        hotSearchCallback.onSuccess(result.get());
                    } else {
                        hotSearchCallback.onFailure(-1);
                    }
                });
            }

            @Override
            public void onFailure(int code) {
                LogUtil.w(TAG, "request hot search failed " + code);
                mainHandler.post(() -> {
                    if (hotSearchCallback != null) {
                        hotSearchCallback.onFailure(code);
                    }
                });
            }
        });
    }

    /**
     * Keeps the news as the hot list's cache (their cards as a JSON array, as parseNewsList reads
     * them); an empty list leaves the cache as it was.
     */
    public static void saveHotList(List<NewsModel> newsList) {
        if (newsList == null || newsList.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray();
        for (NewsModel news : newsList) {
            if (news == null || news.getNewsId() == null) {
                continue;
            }
            JSONObject card = NewsModel.objectToJson(news);
            try {
                card.put("extInfo", news.getExtInfo());
            } catch (JSONException e) {
                LogUtil.w(TAG, "saveHotList extInfo: " + e.getMessage());
            }
            array.put(card);
        }
        SharedPrefsUtils.setStringPreference(appContext(), PREFERENCES, KEY_HOT_LIST, array.toString());
    }

    /**
     * The hot search result of the last load; empty when none is cached or it is no such JSON.
     */
    public static Optional<HotSearchResult> getCachedHotSearch() {
        String json = SharedPrefsUtils.getStringPreference(appContext(), PREFERENCES, KEY_HOT_SEARCH, "");
        if (TextUtils.isEmpty(json)) {
            return Optional.empty();
        }
        return parseHotSearch(json);
    }

    private static Optional<HotSearchResult> parseHotSearch(String json) {
        try {
            return Optional.ofNullable(HOT_SEARCH_GSON.fromJson(json, HotSearchResult.class));
        } catch (JsonParseException e) {
            LogUtil.w(TAG, "parseHotSearch: " + e.getMessage());
            return Optional.empty();
        }
    }

    /**
     * The hot words of a news item's ext info; empty when the ext info holds none or is not
     * JSON.
     */
    public static Optional<List<HotSearchExtInfo.HotWordsBean>> parseHotWords(String extInfo) {
        return GsonUtil.fromJson(extInfo, HotSearchExtInfo.class).map(HotSearchExtInfo::getHotWords);
    }

    /**
     * The cached hot list's JSON, or "" when none is cached.
     */
    public static String getHotListCache() {
        return SharedPrefsUtils.getStringPreference(appContext(), PREFERENCES, KEY_HOT_LIST, "");
    }

    public static boolean isCacheExist() {
        return !TextUtils.isEmpty(getHotListCache());
    }

    private static Context appContext() {
        return HiBoardAppUtils.getInstance().getAppContext();
    }
}
