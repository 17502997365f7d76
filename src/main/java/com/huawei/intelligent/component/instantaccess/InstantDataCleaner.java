package com.huawei.intelligent.component.instantaccess;

import android.content.Context;

import com.huawei.intelligent.component.instantaccess.inner.persist.InstantAccessProvider;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Drops a removed app from the instant-access data: its services on the upstairs grid
 * (upstairsService) and its concentrated services (ConcentrateTable, keyed by pkg) in
 * {@link InstantAccessProvider}.
 */
public final class InstantDataCleaner {
    private static final String TAG = "InstantDataCleaner";

    private InstantDataCleaner() {
    }

    public static void clearPackage(Context context, String packageName) {
        if (context == null || packageName == null) {
            return;
        }
        String[] args = {packageName};
        int count = context.getContentResolver()
                .delete(InstantAccessProvider.CONTENT_URI_UPSTAIRS_SERVICES, "AppPackName = ?", args);
        count += context.getContentResolver()
                .delete(InstantAccessProvider.CONTENT_URI_CONCENTRATE, "pkg = ?", args);
        LogUtil.i(TAG, "clearPackage " + packageName + " rows " + count);
    }
}
