package com.huawei.wisevideo;

import android.content.Context;

import com.hihonor.android.os.SystemPropertiesEx;
import com.huawei.wisevideo.util.common.SystemUtils;

/** The process and system-property reads of the player's crash report. */
public final class CrashReportSystemInfo {
    private CrashReportSystemInfo() {
    }

    /** The current process's name. */
    public static String getProcessName(Context context) {
        return SystemUtils.getProcessName(context);
    }

    /** A system property, or def where it is unset. */
    public static String getSystemProperty(String key, String def) {
        return SystemPropertiesEx.get(key, def);
    }
}
