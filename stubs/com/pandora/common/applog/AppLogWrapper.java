/*
 * Stand-in for the Volcengine video SDK's AppLog hook (com.pandora.common): the AppLog instance
 * the SDK would report through.
 */
package com.pandora.common.applog;

import com.bytedance.applog.AppLog;

public class AppLogWrapper {
    private static AppLog appLogInstance;

    public static void setAppLogInstance(AppLog instance) {
        appLogInstance = instance;
    }

    public static AppLog getAppLogInstance() {
        return appLogInstance;
    }
}
