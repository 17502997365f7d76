package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import unnamed.AccountFacade;

/**
 * The device's states that the news page follows.
 */
public final class DeviceStateUtils {
    private DeviceStateUtils() {
    }

    /**
     * Whether the board runs in its restricted (country-restricted) mode.
     */
    public static boolean isRestrictedMode(Context context) {
        return AccountFacade.INSTANCE.isRestrictedMode();
    }
}
