package com.huawei.wisevideo;

import android.os.Process;

/**
 * The suffix of the engine plugins' names in the player's plugin events: the plugins are built per
 * process width, so "_64" in a 64-bit process and "_32" otherwise.
 */
public final class PluginNameSuffix {
    private PluginNameSuffix() {
    }

    public static String get() {
        return Process.is64Bit() ? "_64" : "_32";
    }
}
