package com.huawei.wisevideo;

import android.content.Context;

import com.hihonor.android.os.SystemPropertiesEx;
import com.huawei.wisevideo.util.common.SystemUtils;

/** The process and system-property reads of the player's crash report (the name its callers give it). */
public final class n {
    private n() {
    }

    /** The current process's name. */
    public static String a(Context context) {
        return SystemUtils.getProcessName(context);
    }

    /** A system property, or def where it is unset. */
    public static String b(String key, String def) {
        return SystemPropertiesEx.get(key, def);
    }
}
