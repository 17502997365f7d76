/*
 * Stand-in for HMS's network framework helpers (com.huawei.hms.framework.common): whether the app holds a permission.
 */
package com.huawei.hms.framework.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class ContextCompat {
    public static boolean checkSelfPermission(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
