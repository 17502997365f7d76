package com.hihonor.hos_sdk_base.ipc.base;

import android.content.Context;

/**
 * The application context that the HOS base SDK binds the HOS manager service with.
 */
public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    public volatile Context appContext;

    private ContextHolder() {
    }

    public static ContextHolder getInstance() {
        return INSTANCE;
    }
}
