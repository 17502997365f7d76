package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.modules.main.database.InformationFlowProvider;

import java.util.List;
import java.util.Optional;

/**
 * The browsing history (the news the user opened), kept in InformationFlowProvider's tables: "historyEn" holds the list that the pages
 * show, "history" the copy of the versions before it.
 */
public final class ExposureManager {

    private static final ExposureManager INSTANCE = new ExposureManager();

    private ExposureManager() {
    }

    public static ExposureManager getInstance() {
        return INSTANCE;
    }

    /**
     * The user deleted the whole list.
     */
    public void deleteAll(Context context) {
        NewsStore.delete(context, InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN);
    }

    /**
     * The account signed out: nothing of the list stays on the device.
     */
    public void clear(Context context) {
        NewsStore.delete(context, InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN);
        NewsStore.delete(context, InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY);
    }

    /**
     * The browsing history, the last read first.
     */
    public Optional<List<NewsModel>> queryHistoryList(Context context) {
        return NewsStore.query(context, InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN, null, null);
    }

    public void deleteHistory(Context context, NewsModel model) {
        NewsStore.deleteNews(context, InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN, model);
    }

    public void deleteHistoryList(Context context, List<NewsModel> models) {
        NewsStore.deleteNews(context, InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN, models);
    }

    /**
     * A news was watched or read: it goes to the top of the history, once.
     */
    public void reportExposure(Context context, NewsModel model) {
        NewsStore.deleteNews(context, InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN, model);
        NewsStore.insertNews(context, InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN, model);
    }
}
