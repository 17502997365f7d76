package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.library.ReportProxy;

import java.util.LinkedHashMap;

/**
 * The news click events (clicks, shares, read and stay times, exits): each call sends one event,
 * named by the call, with its values in order, through the content service's analytics channel
 * ({@link ReportProxy}), as ReportManager does.
 */
public final class NewsClickReporter {
    private static final NewsClickReporter INSTANCE = new NewsClickReporter();

    private NewsClickReporter() {
    }

    public static NewsClickReporter getInstance() {
        return INSTANCE;
    }

    public void report(Object... values) {
        send("report", values);
    }

    public void reportClick(Object... values) {
        send("reportClick", values);
    }

    public void reportExit(Object... values) {
        send("reportExit", values);
    }

    public void reportReadDuration(Object... values) {
        send("reportReadDuration", values);
    }

    public void reportShare(Object... values) {
        send("reportShare", values);
    }

    public void reportStayTime(Object... values) {
        send("reportStayTime", values);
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
