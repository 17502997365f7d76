/*
 * Stand-in for HMS's network framework analytics helper (com.huawei.hms.framework.common): the
 * reports are not rebuilt and are dropped; the report executor runs its tasks on one thread.
 */
package com.huawei.hms.framework.common.hianalytics;

import android.content.Context;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HianalyticsHelper {
    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();

    private final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    public ExecutorService getReportExecutor() {
        return reportExecutor;
    }

    public boolean isEnableReportNoSeed(Context context) {
        return false;
    }

    public void onEvent(Map<String, String> data, String type) {
    }

    public void reportException(Throwable throwable, String type) {
    }
}
