/*
 * Stand-in for Honor's health (fitness) SDK (com.hihonor.fitness): whether the Honor Health app is
 * installed at a version code of at least the given one.
 */
package com.hihonor.fitness.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PkgUtil {
    private static final String HEALTH_PACKAGE = "com.hihonor.health";

    public static boolean isVersionAtLeast(Context context, String versionCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(HEALTH_PACKAGE, 0);
            return info.getLongVersionCode() >= Long.parseLong(versionCode);
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return false;
        }
    }
}
