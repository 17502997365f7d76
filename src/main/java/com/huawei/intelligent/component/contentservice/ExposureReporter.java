package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.library.ReportProxy;

import java.util.LinkedHashMap;

/**
 * The short videos' play starts and play durations: each call sends one event with its values in
 * order through {@link ReportProxy}.
 */
public final class ExposureReporter {
    private ExposureReporter() {
    }

    public static void reportPlayDuration(Object... values) {
        send("reportPlayDuration", values);
    }

    public static void reportPlayStart(Object... values) {
        send("reportPlayStart", values);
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
