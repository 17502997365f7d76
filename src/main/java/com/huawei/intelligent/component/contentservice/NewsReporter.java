/*
 * Sends the news list's click and slide events through the shared ReportProxy. Each public method
 * passes its own event id to send, which turns the values into an ordered map keyed by position
 * and makes one reportCommonEvent call.
 */
package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.library.ReportProxy;

import java.util.LinkedHashMap;

/**
 * The news list's tab, favourites and stick-to-top clicks: each call sends one event with its values
 * in order through {@link ReportProxy}.
 */
public final class NewsReporter {
    private static final NewsReporter INSTANCE = new NewsReporter();

    private NewsReporter() {
    }

    public static NewsReporter getInstance() {
        return INSTANCE;
    }

    public void reportFavoritesClick(Object... values) {
        send("reportFavoritesClick", values);
    }

    public void reportStickTopClick(Object... values) {
        send("reportStickTopClick", values);
    }

    public void reportTabClick(Object... values) {
        send("reportTabClick", values);
    }

    public void reportTabSlide(Object... values) {
        send("reportTabSlide", values);
    }

    public void reportRefreshClick(Object... values) {
        send("reportRefreshClick", values);
    }

    private static void send(String eventId, Object... values) {
        // A LinkedHashMap keeps the keys in argument order: reportTabClick("news", 2) sends
        // {value0=news, value1=2}, and a null element is sent as the text "null".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                params.put("value" + i, String.valueOf(values[i]));
            }
        }
        // An empty or null values array still sends the event, with an empty map.
        ReportProxy.getInstance().reportCommonEvent(eventId, params, 0);
    }
}
