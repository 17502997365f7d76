package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.library.ReportProxy;

import java.util.LinkedHashMap;

/**
 * A news item the user disliked: one event with its values in order through {@link ReportProxy}.
 */
public final class DislikeReporter {
    private DislikeReporter() {
    }

    public static void reportDislike(Object... values) {
        send("reportDislike", values);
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
