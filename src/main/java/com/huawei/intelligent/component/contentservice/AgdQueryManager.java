package com.huawei.intelligent.component.contentservice;

import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskInfo;
import com.huawei.intelligent.component.agcardservice.AgdClientProvider;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Asks the app market's download service for its download tasks on behalf of the download
 * buttons: a button that asks is told whether the service connected, and once connected the
 * tasks by package name (the served market client holds no task query, so that list is empty).
 */
public final class AgdQueryManager {
    private static final String TAG = "AgdQueryManager";

    private static final AgdQueryManager INSTANCE = new AgdQueryManager();

    private final Set<AgdDownloadQueryListener> listeners = new CopyOnWriteArraySet<>();

    private AgdQueryManager() {
    }

    public static AgdQueryManager getInstance() {
        return INSTANCE;
    }

    public void queryTaskList(AgdDownloadQueryListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        AgdClientProvider.Holder.INSTANCE.connect(result -> {
            LogUtil.i(TAG, "queryTaskList connect result " + result);
            if (result != 0) {
                listeners.remove(listener);
                listener.onQueryConnected(false);
                return;
            }
            Map<String, TaskInfo> tasks = Collections.emptyMap();
            listener.onQuery(true, tasks);
        });
    }

    public void removeQueryListener(AgdDownloadQueryListener listener) {
        listeners.remove(listener);
    }

    /**
     * Lets go of the connection once no button waits on an answer.
     */
    public void disconnect() {
        if (listeners.isEmpty()) {
            AgdClientProvider.Holder.INSTANCE.disconnect();
        }
    }

    /**
     * The page that held the buttons is gone: forget them all and let go of the connection.
     */
    public void release() {
        listeners.clear();
        AgdClientProvider.Holder.INSTANCE.disconnect();
    }
}
