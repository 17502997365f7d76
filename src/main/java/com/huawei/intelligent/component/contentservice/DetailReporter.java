package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.library.ReportProxy;

import java.util.LinkedHashMap;

/**
 * The news detail page's load results (name, state, error code, URL, cost time), sent through
 * the content service's analytics channel ({@link ReportProxy}), each with whether the network
 * acceleration was on for that load.
 */
public final class DetailReporter {
    private static final DetailReporter INSTANCE = new DetailReporter();

    private volatile boolean isAccelerationEnabled = true;

    private volatile boolean isAccelerating;

    private DetailReporter() {
    }

    public static DetailReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the acceleration may be used at all (a pushed news turns it off).
     */
    public void setAccelerationEnabled(boolean isEnabled) {
        isAccelerationEnabled = isEnabled;
    }

    /**
     * A list screen starts, or (false) starts without, the acceleration for the details it opens.
     */
    public void startAcceleration(boolean isAccelerate) {
        isAccelerating = isAccelerate;
    }

    public void setAcceleration(boolean isAccelerate) {
        isAccelerating = isAccelerate;
    }

    public void report(String name, int state, int errorCode, String url, long costTime) {
        send(name, state, errorCode, url, costTime);
    }

    public void reportRequest(String name, int state, int errorCode, String url, long costTime) {
        send(name, state, errorCode, url, costTime);
    }

    private void send(String eventId, int state, int errorCode, String url, long costTime) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("state", String.valueOf(state));
        params.put("errorCode", String.valueOf(errorCode));
        params.put("url", url);
        params.put("costTime", String.valueOf(costTime));
        params.put("acceleration", String.valueOf(isAccelerationEnabled && isAccelerating));
        ReportProxy.getInstance().reportCommonEvent(eventId, params, 0);
    }
}
