package com.huawei.intelligent.component.instantaccess;

import android.os.Message;

import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.ChangeManager;
import com.huawei.intelligent.component.instantaccess.inner.ad.UpstairsAdHelper;
import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches the services of the instant-access and upstairs cards and keeps what their workers share:
 * the services last fetched, the places whose show was already reported, and the workers whose
 * views are refreshed together. The instant-access card hears of new services through
 * {@link ChangeManager} (message {@link #MSG_SERVICES}, arg1 {@link #FROM_SERVICE_MODULE}); the
 * upstairs card reads them itself once they are fetched.
 */
public final class AccessManager {
    /**
     * The message that carries the instant-access card's services.
     */
    public static final int MSG_SERVICES = 5;

    /**
     * The message that carries the instant-access card's ads.
     */
    public static final int MSG_ADS = 6;

    /**
     * arg1 of a services message that the service module sent.
     */
    public static final int FROM_SERVICE_MODULE = 6;

    private static final String TAG = "AccessManager";

    private static final AccessManager INSTANCE = new AccessManager();

    private final List<AccessWorker> workers = new CopyOnWriteArrayList<>();

    private final Set<String> reportedStates = ConcurrentHashMap.newKeySet();

    private volatile List<UpstairsServiceDataBean> services = new ArrayList<>();

    private AccessManager() {
    }

    public static AccessManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the stored services again. The instant-access card is then sent them and its ads are
     * refreshed; the upstairs card reads them itself and has its worker refresh its ads.
     *
     * @param deleteCache whether what was kept of the last fetch is dropped first
     * @param isUpstairs  whether the upstairs card asks
     */
    public void requestServices(boolean deleteCache, boolean isUpstairs) {
        LogUtil.i(TAG, "requestServices deleteCache " + deleteCache + ", upstairs " + isUpstairs);
        if (deleteCache) {
            clearData();
        }
        List<UpstairsServiceDataBean> loaded =
                ServiceDataProvider.getServices(HiBoardAppUtils.getInstance().getAppContext());
        services = loaded;
        InstantAccessManager.getInstance().updateServices();
        if (isUpstairs) {
            return;
        }
        Message message = Message.obtain();
        message.what = MSG_SERVICES;
        message.arg1 = FROM_SERVICE_MODULE;
        message.obj = new ArrayList<>(loaded);
        ChangeManager.getInstance().notifyMessage(message);
        UpstairsAdHelper.getInstance().refreshAccessAd();
    }

    /**
     * The services of the last fetch.
     */
    public List<UpstairsServiceDataBean> getServices() {
        return new ArrayList<>(services);
    }

    public void clearData() {
        services = new ArrayList<>();
    }

    /**
     * Forgets which places' shows were reported, so each is reported again when next shown.
     */
    public void clearStates() {
        reportedStates.clear();
    }

    /**
     * Marks a place of a card as shown.
     *
     * @return whether it was not marked yet (its show is to be reported)
     */
    boolean markShown(int source, int position) {
        return reportedStates.add(source + ":" + position);
    }

    void addWorker(AccessWorker worker) {
        workers.add(worker);
    }

    void removeWorker(AccessWorker worker) {
        workers.remove(worker);
    }

    /**
     * Shows each worker's items again in the views it handed out.
     */
    public void refreshViews() {
        for (AccessWorker worker : workers) {
            worker.refreshViews();
        }
    }
}
