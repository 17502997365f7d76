/*
 * Keeps a thread-safe set of tab keys. setRefreshing adds or removes a key, isRefreshing looks one
 * up through a report argument's tab key, and clear drops them all at once.
 */
package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tabs whose news are being refreshed (by tab key), from the refresh's start to its answer.
 */
public final class RefreshStateManager {
    private static final RefreshStateManager INSTANCE = new RefreshStateManager();

    /**
     * A concurrent key set, so the flag can be set and read from different threads without
     * locking; adding a key twice keeps one entry, and one removal clears it.
     */
    private final Set<String> refreshingTabs = ConcurrentHashMap.newKeySet();

    private RefreshStateManager() {
    }

    public static RefreshStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isRefreshing(ReportArgBean reportArg) {
        return reportArg != null && reportArg.getTabKey() != null && refreshingTabs.contains(reportArg.getTabKey());
    }

    void setRefreshing(String tabKey, boolean isRefreshing) {
        // A null key is ignored, because a ConcurrentHashMap key set takes no null elements.
        if (tabKey == null) {
            return;
        }
        if (isRefreshing) {
            refreshingTabs.add(tabKey);
        } else {
            refreshingTabs.remove(tabKey);
        }
    }

    public void clear() {
        refreshingTabs.clear();
    }
}
