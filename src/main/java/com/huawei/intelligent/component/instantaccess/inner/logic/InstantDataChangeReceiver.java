/*
 * Relays a local instant-data-change broadcast. onReceive first tells AdPositionHelper, then
 * invokes each callback registered through setOnInstantChangeCallBack, which are keyed by package
 * name. The callback map is shared between registration and delivery, and it is concurrent so both
 * can run at the same time. After clear() the map is null: from then on registrations are dropped
 * and only AdPositionHelper is notified.
 */
package com.huawei.intelligent.component.instantaccess.inner.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.InterfaceKey;
import com.huawei.intelligent.component.instantaccess.AdPositionHelper;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instant广播监听，用于监听数据的变化并通知到前台别注册的模块
 *
 */
public class InstantDataChangeReceiver extends BroadcastReceiver {
    public static final String TAG = "InstantDataChangeReceiver";

    /**
     * Keyed by package name, so registering twice for one package replaces the earlier callback.
     * ConcurrentHashMap rejects null keys and null values.
     */
    public Map<String, InterfaceKey> dataChangeKeys = new ConcurrentHashMap<String, InterfaceKey>();

    private static void doCallBack(String action, InterfaceKey callBackInterface) {
        if (callBackInterface != null) {
            callBackInterface.process(action);
        }
    }

    /**
     * Sets the map to null instead of only emptying it, so later registrations and deliveries skip
     * the map entirely.
     */
    public void clear() {
        if (dataChangeKeys != null) {
            dataChangeKeys.clear();
            dataChangeKeys = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i(TAG, "onReceive entry");
        if (intent == null) {
            LogUtil.w(TAG, "onReceive intent is null");
            return;
        }

        String action = intent.getAction();
        // Any other action is ignored, and AdPositionHelper is not told about it.
        if ("action_instant_access_local_data_change".equals(action)) {
            AdPositionHelper.onLocalDataChanged();
            if (dataChangeKeys == null) {
                return;
            }
            // Registered callbacks are notified with an empty action
            dataChangeKeys.entrySet().stream().forEach(entry -> doCallBack("", entry.getValue()));
        }
    }

    /**
     * A null callback unregisters the package; removing a package that was never registered
     * changes nothing.
     */
    public void setOnInstantChangeCallBack(String packageName, InterfaceKey callBackInterface) {
        if (dataChangeKeys == null) {
            return;
        }

        if (callBackInterface == null) {
            dataChangeKeys.remove(packageName);
        } else {
            dataChangeKeys.put(packageName, callBackInterface);
        }
    }

}
