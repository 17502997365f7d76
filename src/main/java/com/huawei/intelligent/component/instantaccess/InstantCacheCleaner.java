package com.huawei.intelligent.component.instantaccess;

import android.content.Context;

import com.huawei.intelligent.component.instantaccess.inner.persist.InstantAccessProvider;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Drops a removed app from the instant-access caches: its recently used entries (the instantaccess
 * table) and its candidate services (CandidateSetTable) in {@link InstantAccessProvider}.
 */
public final class InstantCacheCleaner {
    private static final String TAG = "InstantCacheCleaner";

    private InstantCacheCleaner() {
    }

    public static void clearPackage(Context context, String packageName) {
        if (context == null || packageName == null) {
            return;
        }
        String[] args = {packageName};
        int count = context.getContentResolver()
                .delete(InstantAccessProvider.CONTENT_URI_INSTANT_ACCESS, "AppPackName = ?", args);
        count += context.getContentResolver()
                .delete(InstantAccessProvider.CONTENT_URI_INSTANTACCESS, "AppPackName = ?", args);
        LogUtil.i(TAG, "clearPackage " + packageName + " rows " + count);
    }
}
