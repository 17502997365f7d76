/*
 * Listens for one navigation-bar status broadcast and passes its minNavigationBar boolean extra to
 * every registered callback, in registration order. Callbacks are kept in a list managed through
 * the add and clear methods; any other action is logged and ignored.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.secure.android.common.intent.IntentUtils;

import java.util.ArrayList;

import unnamed.BooleanTagLogger;
import unnamed.LogFormatter2;

/**
 * 导航栏状态变化广播接收，将导航栏隐藏状态传出
 */
public class NavigationChangeReceiver extends BroadcastReceiver {
    public static final String TAG = "NavigationChangeReceiver";
    public final ArrayList<NavigationChangeCallback> callbacks = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtil.w(TAG, "onReceive intent is null");
            return;
        }

        String action = intent.getAction();
        LogFormatter2.logString("action=", action, TAG);
        if (action != null && TextUtils.equals(action, "com.huawei.navigationbar.statuschange")) {
            // A missing extra yields the false default, so callbacks then see false.
            boolean staus = IntentUtils.safeGetBooleanExtra(intent, "minNavigationBar", false);
            BooleanTagLogger.logBoolean("minNavigationBar isHide=", staus, TAG);
            if (!callbacks.isEmpty()) {
                for (NavigationChangeCallback callback : callbacks) {
                    callback.onChange(staus);
                }
            }
        }
    }

    /**
     * Add NavigationChange Callback
     *
     * @param callback ：callback
     */
    public void addNavigationChangeCallback(NavigationChangeCallback callback) {
        // Null is ignored but duplicates are not, so a callback added twice is notified twice per
        // broadcast.
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * Clear NavigationChange Callback
     *
     * @param callback ：callback
     */
    public void clearNavigationChangeCallback(NavigationChangeCallback callback) {
        // Removes only the first matching entry, so a callback that was added twice stays
        // registered once.
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    @Keep
    public interface NavigationChangeCallback {
        void onChange(boolean state);
    }
}
