/*
 * Stand-in for Chromium's ContextUtils (org.chromium.base), which the WisePlayer's network stack
 * (Cronet) reads the application context from: keeps the context it is given.
 */
package org.chromium.base;

import android.content.Context;

public final class ContextUtils {
    private static volatile Context applicationContext;

    private ContextUtils() {
    }

    public static void initApplicationContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
