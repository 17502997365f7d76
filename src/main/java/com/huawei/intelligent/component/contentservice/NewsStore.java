package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.modules.main.database.InformationFlowProvider;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The favourite news, kept in InformationFlowProvider's tables: "myFavoritesEn" holds the list that the pages
 * show, "myFavorites" the copy of the versions before it.
 */
public final class NewsStore {
    private static final String TAG = "NewsStore";

    private static final NewsStore INSTANCE = new NewsStore();

    private NewsStore() {
    }

    public static NewsStore getInstance() {
        return INSTANCE;
    }

    /**
     * The user deleted the whole list.
     */
    public void deleteAll(Context context) {
        delete(context, InformationFlowProvider.CONTENT_URI_MY_FAVORITES_EN);
    }

    /**
     * The account signed out: nothing of the list stays on the device.
     */
    public void clear(Context context) {
        delete(context, InformationFlowProvider.CONTENT_URI_MY_FAVORITES_EN);
        delete(context, InformationFlowProvider.CONTENT_URI_MY_FAVORITES);
    }

    /**
     * Deletes every row of one of InformationFlowProvider's tables (ExposureManager's history too).
     */
    static void delete(Context context, Uri uri) {
        if (context == null) {
            return;
        }
        try {
            int count = context.getContentResolver().delete(uri, null, null);
            LogUtil.i(TAG, "deleted " + count + " from " + uri.getLastPathSegment());
        } catch (IllegalArgumentException | SecurityException e) {
            LogUtil.e(TAG, "delete failed: " + e.getMessage());
        }
    }

    /**
     * The favourites, newest first; with a news id, only that news. Empty when the table can't be read.
     */
    public Optional<List<NewsModel>> queryNewsModels(Context context, String newsId) {
        return newsId == null
                ? query(context, InformationFlowProvider.CONTENT_URI_MY_FAVORITES_EN, null, null)
                : query(context, InformationFlowProvider.CONTENT_URI_MY_FAVORITES_EN, "newsID = ?",
                        new String[] {newsId});
    }

    public void deleteNewsModel(Context context, NewsModel model) {
        deleteNews(context, InformationFlowProvider.CONTENT_URI_MY_FAVORITES_EN, model);
    }

    public void deleteNewsModels(Context context, List<NewsModel> models) {
        deleteNews(context, InformationFlowProvider.CONTENT_URI_MY_FAVORITES_EN, models);
    }

    /**
     * The rows of one of InformationFlowProvider's news tables, newest first.
     */
    static Optional<List<NewsModel>> query(Context context, Uri uri, String selection, String[] args) {
        if (context == null) {
            return Optional.empty();
        }
        List<NewsModel> models = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, null, selection, args, "_id DESC")) {
            if (cursor == null) {
                return Optional.empty();
            }
            while (cursor.moveToNext()) {
                NewsModel.fromCursor(cursor).ifPresent(models::add);
            }
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            LogUtil.e(TAG, "query failed: " + e.getMessage());
            return Optional.empty();
        }
        return Optional.of(models);
    }

    /**
     * Deletes the rows of the given news (by news id) from one of InformationFlowProvider's tables.
     */
    static void deleteNews(Context context, Uri uri, NewsModel model) {
        if (context == null || model == null || model.getNewsId() == null) {
            return;
        }
        try {
            context.getContentResolver().delete(uri, "newsID = ?", new String[] {model.getNewsId()});
        } catch (IllegalArgumentException | SecurityException e) {
            LogUtil.e(TAG, "delete failed: " + e.getMessage());
        }
    }

    static void deleteNews(Context context, Uri uri, List<NewsModel> models) {
        if (models == null) {
            return;
        }
        for (NewsModel model : models) {
            deleteNews(context, uri, model);
        }
    }

    /**
     * Adds a news as a row of one of InformationFlowProvider's news tables.
     */
    static void insertNews(Context context, Uri uri, NewsModel model) {
        if (context == null || model == null || model.getNewsId() == null) {
            return;
        }
        NewsModel.toValues(model).ifPresent(values -> {
            try {
                context.getContentResolver().insert(uri, values);
            } catch (IllegalArgumentException | SecurityException e) {
                LogUtil.e(TAG, "insert failed: " + e.getMessage());
            }
        });
    }
}
