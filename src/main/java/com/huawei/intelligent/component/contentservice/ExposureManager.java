package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.net.Uri;

import com.huawei.intelligent.component.contentservice.inner.modules.main.database.InformationFlowProvider;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * The browsing history (the news the user opened), kept in InformationFlowProvider's tables: "historyEn" holds the list that the pages
 * show, "history" the copy of the versions before it.
 */
public final class ExposureManager {
    private static final String TAG = "ExposureManager";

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
        delete(context, InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN);
    }

    /**
     * The account signed out: nothing of the list stays on the device.
     */
    public void clear(Context context) {
        delete(context, InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN);
        delete(context, InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY);
    }

    private void delete(Context context, Uri uri) {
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
