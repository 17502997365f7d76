package com.huawei.intelligent.component.instantaccess;

import com.huawei.intelligent.component.library.ReportProxy;

import java.util.LinkedHashMap;

/**
 * The app installs, removals, user disables (event codes 1, 2) and data clears (3) that the instant
 * access entry hears of: each call sends one event with its values through {@link ReportProxy}.
 */
public final class PackageEventTracker {
    private PackageEventTracker() {
    }

    public static void trackEvent(Object... values) {
        send("trackEvent", values);
    }

    public static void trackPackageEvent(Object... values) {
        send("trackPackageEvent", values);
    }

    private static void send(String eventId, Object... values) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                params.put("value" + i, String.valueOf(values[i]));
            }
        }
        ReportProxy.getInstance().reportCommonEvent(eventId, params, 0);
    }
}
