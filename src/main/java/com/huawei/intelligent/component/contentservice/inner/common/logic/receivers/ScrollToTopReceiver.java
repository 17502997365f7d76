/*
 * Keeps named scroll-to-top callbacks and, on the status-bar click action, passes the received
 * intent to each of them. Callbacks are registered and removed through one setter keyed by name;
 * clear empties the map and drops it for good.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 回到顶部广播接收.
 */
public class ScrollToTopReceiver extends BroadcastReceiver {
    public static final String TAG = "ScrollToTopReceiver";
    /**
     * ConcurrentHashMap rejects null keys and values, which is why the setter removes the entry
     * for a null callback instead of storing it. Iteration during dispatch is weakly consistent
     * and does not throw ConcurrentModificationException.
     */
    public Map<String, ScrollInterfaceKey> mScrollToTopKeys = new ConcurrentHashMap<>(16);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        LogUtil.i(TAG, "onReceive action " + action);
        if (HiBoardConstants.getClickStatusBar().equals(action)) {
            if (mScrollToTopKeys == null) {
                return;
            }
            // Callbacks run in the map's iteration order, which is unspecified, so they must not
            // depend on each other's order.
            mScrollToTopKeys.entrySet().stream().forEach(
                    entry -> dispatchScrollToTop(intent, entry));

        }
    }

    /**
     * 设置回到顶部回调
     *
     * @param key      回调的key
     * @param callBack 回调接口
     */
    public void setOnScrollToTopCallBack(String key, ScrollInterfaceKey callBack) {
        if (mScrollToTopKeys == null) {
            return;
        }
        if (callBack == null) {
            mScrollToTopKeys.remove(key);
        } else {
            mScrollToTopKeys.put(key, callBack);
        }
    }

    public static void dispatchScrollToTop(Intent intent, Map.Entry<String, ScrollInterfaceKey> entry) {
        String name = entry.getKey();
        ScrollInterfaceKey i = entry.getValue();
        if (i != null) {
            LogUtil.i(TAG, "onReceive " + name);
            i.process(intent);
        }
    }

    /**
     * After this the map is null, so later broadcasts and registrations are silently ignored by
     * this instance.
     */
    public void clear() {
        if (mScrollToTopKeys != null) {
            mScrollToTopKeys.clear();
            mScrollToTopKeys = null;
        }
    }

}
