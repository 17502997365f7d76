package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.library.ReportProxy;

import java.util.LinkedHashMap;

/**
 * The news feed's show events (a tab shown or left, the feed entering or leaving full screen,
 * the feed's reporting paused and resumed with its screen): each call sends one event, named by
 * the call, with its values in order, through {@link ReportProxy}.
 */
public final class NewsReportManager {
    private static final NewsReportManager INSTANCE = new NewsReportManager();

    private NewsReportManager() {
    }

    public static NewsReportManager getInstance() {
        return INSTANCE;
    }

    public void enterNewsFullScreen(Object... values) {
        send("enterNewsFullScreen", values);
    }

    public void exitModulesNewsFullScreen(Object... values) {
        send("exitModulesNewsFullScreen", values);
    }

    public void pauseNewsReport(Object... values) {
        send("pauseNewsReport", values);
    }

    public void resumeNewsReport(Object... values) {
        send("resumeNewsReport", values);
    }

    public void reportNewsFullScreenIn(Object... values) {
        send("reportNewsFullScreenIn", values);
    }

    public void reportNewsFullScreenOut(Object... values) {
        send("reportNewsFullScreenOut", values);
    }

    public void reportNewsShow(Object... values) {
        send("reportNewsShow", values);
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
