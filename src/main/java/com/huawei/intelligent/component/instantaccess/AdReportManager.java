package com.huawei.intelligent.component.instantaccess;

import com.huawei.intelligent.component.library.ReportProxy;

import java.util.LinkedHashMap;

/**
 * The instant access entry's ad events (requests, loads, fill failures, shows and clicks of its
 * PPS, AG and quick-service ads): each call sends one event, named by the call, with its values
 * in order, through the content service's analytics channel ({@link ReportProxy}).
 */
public final class AdReportManager {
    private static final AdReportManager INSTANCE = new AdReportManager();

    private AdReportManager() {
    }

    public static AdReportManager getInstance() {
        return INSTANCE;
    }

    public static AdReportManager a() {
        return INSTANCE;
    }

    /**
     * An ad event of an upstairs page: the ads with the page, type and source they belong to.
     */
    public void a(Object... values) {
        send("adEvent", values);
    }

    public void report(Object... values) {
        send("report", values);
    }

    public void reportAdFailed(Object... values) {
        send("reportAdFailed", values);
    }

    public void reportAdLoaded(Object... values) {
        send("reportAdLoaded", values);
    }

    public void reportAdRequest(Object... values) {
        send("reportAdRequest", values);
    }

    public void reportFillFailed(Object... values) {
        send("reportFillFailed", values);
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
