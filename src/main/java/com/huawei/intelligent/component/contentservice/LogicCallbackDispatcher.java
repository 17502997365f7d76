package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.api.ContentLogicCallback;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands the content service's logic events to the host's callback (the one that DialogManager
 * gets too), and keeps each tab's load state (loading or not).
 */
public final class LogicCallbackDispatcher {
    private static final String TAG = "LogicCallbackDispatcher";

    private static final LogicCallbackDispatcher INSTANCE = new LogicCallbackDispatcher();

    private final Map<String, Boolean> loadStates = new ConcurrentHashMap<>();

    private volatile ContentLogicCallback callback;

    private LogicCallbackDispatcher() {
    }

    public static LogicCallbackDispatcher getInstance() {
        return INSTANCE;
    }

    public void registerCallback(ContentLogicCallback logicCallback) {
        callback = logicCallback;
    }

    /**
     * A tab started or stopped loading.
     */
    public void notifyLoadState(String tabKey, boolean isLoading) {
        if (tabKey == null) {
            return;
        }
        loadStates.put(tabKey, isLoading);
        LogUtil.i(TAG, "notifyLoadState " + tabKey + " " + isLoading + (callback == null ? ", no host" : ""));
    }

    public boolean isLoading(String tabKey) {
        return tabKey != null && Boolean.TRUE.equals(loadStates.get(tabKey));
    }
}
