/*
 * Collapses repeated network broadcasts into NetChangeMessage events on the default EventBus. A
 * non-connectivity action that repeats within three seconds of its last accepted delivery is
 * dropped.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NetChangeMessage;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * WiFi网络连接变化监听器
 */
public class WlanChangeReceiver extends BroadcastReceiver {
    public static final String TAG = WlanChangeReceiver.class.getSimpleName();
    public static final long INTERVAL = 3 * 1000;

    /**
     * 记录各广播上次接收的时间，用于过滤重复广播
     */
    public final Map<String, Long> broadcastMap = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i(TAG, "onReceive, action : " + intent.getAction());
        String action = intent.getAction();
        long currentTime = System.currentTimeMillis();
        // Connectivity broadcasts are never filtered. For any other action: accepted at 0 ms,
        // dropped at 2000 ms without updating its stored time, and accepted again at 3500 ms.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && broadcastMap.containsKey(action)
                && (currentTime - broadcastMap.get(action) < INTERVAL)) {
            LogUtil.i(TAG, "Filter Repeated broadcasts");
            return;
        }
        broadcastMap.put(action, currentTime);
        EventBus.getDefault().post(new NetChangeMessage());
    }
}
