package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.modules.main.database.InformationFlowProvider;

import java.util.List;
import java.util.Optional;

/**
 * The news that the user opened and left before the end ("unread content"), kept in
 * InformationFlowProvider's table "recentlyRead"; the favourites page lists them above the
 * favourites as items of type 2.
 */
public final class FavoriteStore {
    /**
     * The item type of an unfinished news in the favourites page.
     */
    public static final int ITEM_TYPE_UNREAD = 2;

    private static final FavoriteStore INSTANCE = new FavoriteStore();

    private FavoriteStore() {
    }

    public static FavoriteStore getInstance() {
        return INSTANCE;
    }

    /**
     * The unfinished news, the last opened first.
     */
    public Optional<List<NewsModel>> queryRecentlyList(Context context) {
        return NewsStore.query(context, InformationFlowProvider.CONTENT_URI_RECENTLY_READ, null, null);
    }

    /**
     * A news left before its end goes to the top of the list, once.
     */
    public void addNewsItem(Context context, NewsModel model) {
        if (model == null) {
            return;
        }
        NewsStore.deleteNews(context, InformationFlowProvider.CONTENT_URI_RECENTLY_READ, model);
        NewsStore.insertNews(context, InformationFlowProvider.CONTENT_URI_RECENTLY_READ, model);
    }

    public void deleteItem(Context context, NewsModel model) {
        NewsStore.deleteNews(context, InformationFlowProvider.CONTENT_URI_RECENTLY_READ, model);
    }

    public void deleteItems(Context context, List<NewsModel> models) {
        NewsStore.deleteNews(context, InformationFlowProvider.CONTENT_URI_RECENTLY_READ, models);
    }
}
