/*
 * Stand-in for the WisePlayer SDK's helpers (com.huawei.wisevideo.util.common), which the tree's
 * player classes (WisePlayer, FFVPlayer, VideoInfoUtil, WisePlayerCache) call. The player's native
 * libraries are not shipped here, so they never load and the players take their "not loaded" paths.
 */
package com.huawei.wisevideo.util.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/** The player's connection pool sizes and the current process name. */
public final class ConnectionUtils {
    private static final int MAX_CONNECTIONS = 8;

    private ConnectionUtils() {
    }

    /** Threads for preloading: the processors, between 2 and 4. */
    public static int getThreadCount() {
        int cpus = Runtime.getRuntime().availableProcessors();
        return Math.max(2, Math.min(4, cpus));
    }

    public static int getMaxConnections() {
        return MAX_CONNECTIONS;
    }

    /** The name of this process ("" when it can't be told). */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if (processes != null) {
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo p : processes) {
                        if (p.pid == pid && p.processName != null) {
                            return p.processName;
                        }
                    }
                }
            }
        }
        return "";
    }
}
