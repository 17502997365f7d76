/*
 * Stand-in for RootDetect of Huawei's secure-component kit (com.huawei.secure): the device counts
 * as rooted when an su binary is found on the usual paths or the build carries test keys.
 */
package com.huawei.secure.android.common.detect;

import android.os.Build;
import java.io.File;

public class RootDetect {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
        "/system/sd/xbin/su", "/vendor/bin/su", "/su/bin/su"};

    public static boolean isRoot() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
