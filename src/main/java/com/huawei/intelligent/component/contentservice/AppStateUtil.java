package com.huawei.intelligent.component.contentservice;

import android.app.ActivityManager;

/**
 * Whether the application's process is in the foreground (a screen of it shows).
 */
public final class AppStateUtil {
    private AppStateUtil() {
    }

    public static boolean isInForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
