package com.hihonor.capability;

import android.content.Context;

/**
 * Keeps the application context of the capability kit.
 */
public final class ContextHolder {
    private static Context context;

    private ContextHolder() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }
}
