/*
 * Holds the application context for the process: init stores it and both getters return it, null
 * before init.
 */
package com.hihonor.shortplay.common.util;

import android.app.Application;
import android.content.Context;

public class ContextHolder {
    private static Context appContext;

    public static void init(Application application) {
        appContext = application;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }
}
