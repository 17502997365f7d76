/*
 * Reads, clears and writes one tab's cached rows in the tab-news table, always selecting rows
 * whose channelID equals the tab key. Reads go through NewsStore.query; deletes and inserts go
 * straight to the content resolver, and provider errors are logged rather than thrown. The single
 * instance holds no state of its own.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.modules.main.database.InformationFlowProvider;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.List;
import java.util.Optional;

/**
 * The cached news of each tab: InformationFlowProvider's table "tabNews", a tab's rows under its
 * key (column channelID), newest first.
 */
public final class NewsCacheManager {
    private static final String TAG = "NewsCacheManager";

    private static final NewsCacheManager INSTANCE = new NewsCacheManager();

    private NewsCacheManager() {
    }

    public static NewsCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null key returns empty without touching the provider; otherwise the result is whatever
     * NewsStore.query gives.
     */
    public Optional<List<NewsModel>> queryNews(Context context, String tabKey) {
        if (tabKey == null) {
            return Optional.empty();
        }
        return NewsStore.query(context, InformationFlowProvider.CONTENT_URI_TAB_NEWS, "channelID = ?",
                new String[] {tabKey});
    }

    public int getCachedNewsCount(Context context, String tabKey) {
        // An empty result counts as 0; a tab with 5 rows gives 5, and hasCache is then true.
        return queryNews(context, tabKey).map(List::size).orElse(0);
    }

    public boolean hasCache(Context context, String tabKey) {
        return getCachedNewsCount(context, tabKey) > 0;
    }

    /**
     * Drops the tab's cached news.
     */
    public void clearCache(Context context, TargetManager.Target target, String tabKey) {
        // A null context or key does nothing and logs nothing.
        if (context == null || tabKey == null) {
            return;
        }
        try {
            int count = context.getContentResolver().delete(InformationFlowProvider.CONTENT_URI_TAB_NEWS,
                    "channelID = ?", new String[] {tabKey});
            LogUtil.i(TAG, "clearCache " + tabKey + " of " + target + ": " + count);
        } catch (IllegalArgumentException | SecurityException e) {
            LogUtil.e(TAG, "clearCache failed: " + e.getMessage());
        }
    }

    /**
     * Keeps news as the tab's cache (after its older rows when they are more, else in their
     * place); rows are filed under the tab's key.
     */
    public void saveNews(Context context, String tabKey, List<NewsModel> news, boolean isReplace) {
        // A null list does nothing, even with isReplace set, so the old rows stay.
        if (context == null || tabKey == null || news == null) {
            return;
        }
        try {
            // The delete runs before any insert, so if an insert then throws, the tab keeps only
            // the rows inserted so far.
            if (isReplace) {
                context.getContentResolver().delete(InformationFlowProvider.CONTENT_URI_TAB_NEWS, "channelID = ?",
                        new String[] {tabKey});
            }
            // Walks backwards: for [A, B, C] it inserts C, then B, then A, so the list's first
            // item is inserted last.
            for (int index = news.size() - 1; index >= 0; index--) {
                NewsModel item = news.get(index);
                // Overwrites the channel id of the caller's own items with the tab key.
                item.setChannelId(tabKey);
                // Items for which toValues gives nothing are skipped.
                NewsModel.toValues(item).ifPresent(values -> context.getContentResolver()
                        .insert(InformationFlowProvider.CONTENT_URI_TAB_NEWS, values));
            }
        } catch (IllegalArgumentException | SecurityException e) {
            LogUtil.e(TAG, "saveNews failed: " + e.getMessage());
        }
    }
}
