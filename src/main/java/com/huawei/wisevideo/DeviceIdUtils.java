package com.huawei.wisevideo;

import com.huawei.android.os.BuildEx;

/** The device's unique id as the maker's framework gives it (empty where it has none). */
public final class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    public static String getUdid() {
        try {
            return BuildEx.getUDID();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
