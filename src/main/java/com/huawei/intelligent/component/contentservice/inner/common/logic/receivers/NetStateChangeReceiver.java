/*
 * Reports connectivity changes to registered callbacks. Separately, it triggers a main-page
 * refresh when the network is found available while the main view is shown. Callbacks receive a
 * freshly queried availability, and the refresh is sent by posting a MainRefreshEvent on the
 * default EventBus.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.logic.media.logic.MainRefreshEvent;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActivityUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class NetStateChangeReceiver extends BroadcastReceiver {
    public final ArrayList<OnNetStateChangeCallback> callbacks = new ArrayList<>();
    /**
     * Set to true once a check inside the main view finds the network up. Nothing here resets it,
     * so the refresh is posted at most once per receiver instance.
     */
    public boolean sIsNetWorkAvailableLastTime = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Availability is queried again for each callback rather than once per broadcast.
            for (OnNetStateChangeCallback callback : callbacks) {
                callback.onNetState(NetworkUtils.isNetworkAvailable(context));
            }
        }
        // This block runs for any delivered action, not only the connectivity one, and only while
        // the flag is still false.
        if (!sIsNetWorkAvailableLastTime) {
            if (ActivityUtil.isInHiBoardMainView()) {
                sIsNetWorkAvailableLastTime = NetworkUtils.isNetworkAvailable(context);
                if (sIsNetWorkAvailableLastTime) {
                    EventBus.getDefault().post(new MainRefreshEvent(MainRefreshEvent.MAIN_REFRESH));
                }
            }
        }
    }

    /**
     * 移除已有的网络状态回调.
     *
     * @param callback 网络状态回调接口
     */
    public void removeNetStateChangeCallback(OnNetStateChangeCallback callback) {
        if (!callbacks.contains(callback)) {
            return;
        }
        callbacks.remove(callback);
    }

    /**
     * 注册网络状态回调.
     *
     * @param callback 网络状态回调接口
     */
    public void addNetStateChangeCallback(OnNetStateChangeCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void clearAllCallback() {
        callbacks.clear();
    }

    public int getCallbackSize() {
        return callbacks.size();
    }

    @Keep
    public interface OnNetStateChangeCallback {
        void onNetState(boolean isConnected);
    }
}
