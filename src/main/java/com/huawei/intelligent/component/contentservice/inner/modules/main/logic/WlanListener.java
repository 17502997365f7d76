/*
 * Watches Wi-Fi state and connectivity broadcasts for one Context and forwards them to a single
 * WlanStateListener. registerListener stores the listener and registers the receiver, which passes
 * each intent to handleIntent. For either action, handleIntent reports onStateChanged, then maps
 * the Wi-Fi state extra through handleWifiState. Enabled and disabled callbacks fire only when the
 * wifiEnabled flag changes, and unregister detaches the receiver after registerListener.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.secure.android.common.intent.IntentUtils;

import java.lang.ref.WeakReference;

/**
 * 用于监听WLAN状态的变化
 *
 */
public class WlanListener {
    public WlanBroadcastReceiver receiver;

    /**
     * Transition flag for notifyEnabled and notifyDisabled, seeded in the constructor from general
     * network availability rather than Wi-Fi state.
     */
    public boolean wifiEnabled = true;

    public WlanStateListener stateListener;

    public Context context;

    public static class WlanBroadcastReceiver extends BroadcastReceiver {
        /**
         * The weak reference keeps the registered receiver from holding the WlanListener alive;
         * once it is collected, broadcasts are ignored.
         */
        public WeakReference<WlanListener> wlanListenerWeakReference = null;

        public WlanBroadcastReceiver(WlanListener wlanListener) {
            wlanListenerWeakReference = new WeakReference<WlanListener>(wlanListener);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wlanListenerWeakReference == null) {
                return;
            }

            WlanListener wlanListener = wlanListenerWeakReference.get();
            if (intent != null && wlanListener != null) {
                wlanListener.handleIntent(intent);
            }
        }
    }

    public interface WlanStateListener {
        void onStateEnabling();

        void onStateEnabled();

        void onStateDisabling();

        void onStateDisabled();

        void onStateUnknow();

        void onStateChanged();
    }

    public WlanListener(Context context) {
        this.context = context;
        receiver = new WlanBroadcastReceiver(this);
        // Example: if a network is reported at construction, the flag starts true and a later
        // WIFI_STATE_ENABLED broadcast produces no onStateEnabled call.
        wifiEnabled = NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Replaces any earlier listener; the filter covers both Wi-Fi state and general connectivity
     * changes.
     */
    public void registerListener(WlanStateListener stateListener) {
        this.stateListener = stateListener;
        if (receiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
            LogUtil.i("WlanListener", "WlanBroadcastReceiver register");
        }
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that isn't registered,
     * so call this once per registerListener.
     */
    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            LogUtil.i("WlanListener", "WlanBroadcastReceiver unregister");
        }
    }

    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action) && stateListener != null) {
            LogUtil.i("WlanListener", "WlanBroadcastReceiver --> onReceive--> WIFI_STATE_CHANGED_ACTION");
            stateListener.onStateChanged();
        }

        // Separate ifs rather than else-if; with a null listener nothing is reported, but the
        // state extra below is still processed.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && stateListener != null) {
            LogUtil.i("WlanListener", "WlanBroadcastReceiver --> onReceive--> CONNECTIVITY_ACTION");
            stateListener.onStateChanged();
        }

        // This runs for both actions; a connectivity broadcast has no state extra, and its default
        // -1 matches no state.
        int wifiState = IntentUtils.safeGetIntExtra(intent, WifiManager.EXTRA_WIFI_STATE, -1);
        handleWifiState(wifiState);
    }

    /**
     * Any value outside the five WifiManager states, including the -1 default, takes the default
     * branch and does nothing.
     */
    public final void handleWifiState(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
                if (stateListener != null) {
                    LogUtil.i("WlanListener", "WlanBroadcastReceiver --> onReceive--> WIFI_STATE_DISABLING");
                    stateListener.onStateDisabling();
                }
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                notifyEnabled();
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                if (stateListener != null) {
                    LogUtil.i("WlanListener", "WlanBroadcastReceiver --> onReceive--> WIFI_STATE_ENABLING");
                    stateListener.onStateEnabling();
                }
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                notifyDisabled();
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                if (stateListener != null) {
                    LogUtil.i("WlanListener", "WlanBroadcastReceiver --> onReceive--> WIFI_STATE_UNKNOWN");
                    stateListener.onStateUnknow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fires only on a disabled-to-enabled change with a listener set; with no listener the flag
     * stays unchanged. Example: flag false, ENABLED arrives, onStateEnabled runs and the flag
     * becomes true; a second ENABLED is ignored.
     */
    public final void notifyEnabled() {
        if (!(stateListener == null || wifiEnabled)) {
            LogUtil.i("WlanListener", "WlanBroadcastReceiver --> onReceive--> WIFI_STATE_ENABLED");
            stateListener.onStateEnabled();
            wifiEnabled = true;
        }
    }

    /**
     * Mirrors notifyEnabled, so repeated DISABLED broadcasts yield one onStateDisabled call until
     * an ENABLED change resets the flag.
     */
    public final void notifyDisabled() {
        if (stateListener != null && wifiEnabled) {
            LogUtil.i("WlanListener", "WlanBroadcastReceiver --> onReceive--> WIFI_STATE_DISABLED");
            stateListener.onStateDisabled();
            wifiEnabled = false;
        }
    }
}
