/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): the current user, from the
 * platform.
 */
package com.hihonor.android.app;

import android.app.ActivityManager;

public class ActivityManagerEx {
    public static int getCurrentUser() {
        return ActivityManager.getCurrentUser();
    }
}
