package com.huawei.intelligent.component.contentservice;

import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.bean.HotSearchExtInfo;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.library.base.bean.HotWord;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.internal.ModuleInformCallback;
import com.huawei.intelligent.component.library.internal.ModuleInformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hot word that the news tab's search bar shows: the hot words of the cached hot list's news
 * (HotCacheStore, their ext info's "hotWords"), one after another. A refresh tells the search
 * views (inform id 4353) the current word; once it has been shown, the next refresh moves on to
 * the word after it.
 */
public final class SearchContentManager {
    public static final int INFORM_SEARCH_CONTENT_REFRESH = 4353;

    private static final String TAG = "SearchContentManager";

    private static final SearchContentManager INSTANCE = new SearchContentManager();

    private int nextIndex;

    private String currentWord;

    private SearchContentManager() {
    }

    public static SearchContentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the hot list's search words and tells the search views the current one; nothing when
     * no word is cached.
     */
    public void refreshContent() {
        List<String> words = readWords();
        if (words.isEmpty()) {
            LogUtil.i(TAG, "refreshContent no hot word");
            return;
        }
        String word;
        synchronized (this) {
            nextIndex = nextIndex % words.size();
            word = words.get(nextIndex);
            currentWord = word;
        }
        HotWord hotWord = new HotWord();
        hotWord.setName(word);
        hotWord.setInMainView(true);
        List<ModuleInformCallback> callbacks = ModuleInformer.getInstance()
                .getCallbackByInformId(INFORM_SEARCH_CONTENT_REFRESH);
        if (callbacks == null) {
            return;
        }
        for (ModuleInformCallback callback : new ArrayList<>(callbacks)) {
            if (callback instanceof ModuleInformCallback.SearchServiceCallback) {
                ((ModuleInformCallback.SearchServiceCallback) callback).onSearchContentRefresh(hotWord);
            }
        }
    }

    /**
     * The current word stands in the search bar: the next refresh shows the one after it.
     */
    public synchronized void onContentShown() {
        if (currentWord != null) {
            nextIndex++;
            currentWord = null;
        }
    }

    private static List<String> readWords() {
        List<String> words = new ArrayList<>();
        List<NewsModel> newsModels = HotCacheStore.isCacheExist()
                ? NewsJsonParser.parseNewsList(HotCacheStore.getHotListCache()) : null;
        if (newsModels == null) {
            return words;
        }
        for (NewsModel newsModel : newsModels) {
            for (HotSearchExtInfo.HotWordsBean bean : HotCacheStore.parseHotWords(newsModel.getExtInfo())
                    .orElse(Collections.emptyList())) {
                if (bean != null && !TextUtils.isEmpty(bean.getWord())) {
                    words.add(bean.getWord());
                }
            }
        }
        return words;
    }
}
