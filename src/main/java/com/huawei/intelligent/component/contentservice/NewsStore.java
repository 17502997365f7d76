package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.net.Uri;

import com.huawei.intelligent.component.contentservice.inner.modules.main.database.InformationFlowProvider;
import com.huawei.intelligent.component.library.base.util.LogUtil;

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
}
