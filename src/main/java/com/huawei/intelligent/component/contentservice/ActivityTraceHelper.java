package com.huawei.intelligent.component.contentservice;

import android.os.Trace;

/**
 * Marks a screen's life (from its creation to its destruction) as an asynchronous section of the
 * system trace, named by the screen's tag.
 */
public final class ActivityTraceHelper {
    private static final int COOKIE = 0;

    private ActivityTraceHelper() {
    }

    public static void begin(String tag) {
        Trace.beginAsyncSection(tag, COOKIE);
    }

    public static void end(String tag) {
        Trace.endAsyncSection(tag, COOKIE);
    }
}
