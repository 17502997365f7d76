package com.hihonor.shortplay.common.util;

import android.os.SystemClock;

public class QuickClickUtil {
    private static final long QUICK_CLICK_INTERVAL_MS = 500L;

    private static long lastClickTime;

    /**
     * True when the previous call came less than half a second ago; each call counts as a click.
     */
    public static synchronized boolean isQuickClick() {
        long now = SystemClock.elapsedRealtime();
        boolean isQuick = lastClickTime != 0 && now - lastClickTime < QUICK_CLICK_INTERVAL_MS;
        lastClickTime = now;
        return isQuick;
    }
}
