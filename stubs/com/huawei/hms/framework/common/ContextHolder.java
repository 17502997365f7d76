/*
 * Stand-in for HMS's network framework helpers (com.huawei.hms.framework.common): the app context, as the app sets it.
 */
package com.huawei.hms.framework.common;

import android.content.Context;

public class ContextHolder {
    private static volatile Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }
}
