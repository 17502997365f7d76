package com.huawei.intelligent.component.contentservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The values that a web page's session keeps while the page is open; the page clears them when
 * it closes, so the next page starts without them.
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        values.clear();
    }
}
