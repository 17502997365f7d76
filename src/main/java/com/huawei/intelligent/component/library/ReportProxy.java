/*
 * Keeps the reporting API while each call only writes one debug log line; nothing is queued,
 * stored or sent.
 */
package com.huawei.intelligent.component.library;

import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashMap;

/**
 * The content service's analytics channel. The analytics service is not rebuilt: events are
 * logged and sent nowhere.
 */
public class ReportProxy {
    private static final String TAG = "ReportProxy";

    private static final ReportProxy INSTANCE = new ReportProxy();

    public static ReportProxy getInstance() {
        return INSTANCE;
    }

    public void reportCommonEvent(String eventId, String content, int type) {
        // Only the event id and type are logged; the content is not.
        Log.d(TAG, "event " + eventId + " type " + type);
    }

    public void reportCommonEvent(String eventId, LinkedHashMap<String, String> params, int type) {
        // Logs the parameter count, 0 for a null map, but none of the values.
        Log.d(TAG, "event " + eventId + " type " + type + " params " + (params == null ? 0 : params.size()));
    }

    public void reportOperationAndMaintenanceAsync(Bundle bundle) {
        Log.d(TAG, "operation and maintenance event");
    }
}
