package com.huawei.wisevideo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The time stamps of the player's reports. */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date());
    }
}
