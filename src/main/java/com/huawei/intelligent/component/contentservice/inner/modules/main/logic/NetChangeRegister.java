/*
 * Tracks network and Wi-Fi state and fans changes out to registered WlanStateListeners. The
 * singleton's constructor reads current network availability and registers a NetBroadcastReceiver
 * on the application context for Wi-Fi state and connectivity broadcasts; each received intent
 * goes to handleIntent, which fires onStateChanged for either action and then reads the Wi-Fi
 * state extra to dispatch the specific transition. The shared networkAvailable flag makes the
 * enabled and disabled callbacks fire only when it flips. Listeners live in a
 * CopyOnWriteArrayList, so adding or removing one during a dispatch loop does not disturb that
 * loop.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.secure.android.common.intent.IntentUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *Wlan state listener
 *
 */
public class NetChangeRegister {
    public static final String TAG = NetChangeRegister.class.getSimpleName();

    /**
     * The initial true is overwritten in the constructor with the real availability; afterwards it
     * changes only in onWifiEnabled and onWifiDisabled.
     */
    public boolean networkAvailable = true;

    public List<WlanListener.WlanStateListener> stateListeners;

    public NetBroadcastReceiver receiver;

    public NetChangeRegister() {
        stateListeners = new CopyOnWriteArrayList<>();
        // Availability is read before the receiver is registered, so the first Wi-Fi broadcast is
        // compared against this starting value.
        networkAvailable = NetworkUtils.isNetworkAvailable(HiBoardAppUtils.getInstance().getAppContext());
        receiver = new NetBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration happens once, when the singleton is first created through getInstance.
        HiBoardAppUtils.getInstance().getAppContext().registerReceiver(receiver, filter);
    }

    /**
     * get singleton instance
     *
     * @return Instance
     */
    public static NetChangeRegister getInstance() {
        // The holder class is initialised on first access, so the instance and its receiver
        // registration are created lazily and the JVM's class initialisation makes that creation
        // happen once.
        return SingletonHolder.getInstance();
    }

    /**
     * add listener
     *
     * @param listener listener
     */
    public void addListener(WlanListener.WlanStateListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // event.
        if (null != listener && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /**
     * remove listener
     *
     * @param listener listener
     */
    public void removeListener(WlanListener.WlanStateListener listener) {
        if (null != listener && stateListeners.contains(listener)) {
            stateListeners.remove(listener);
        }
    }

    public final void onWifiEnabled() {
        // Fires only on a transition: if the flag starts false, a first WIFI_STATE_ENABLED
        // notifies every listener and sets it true, and a repeated ENABLED broadcast does nothing.
        if (!networkAvailable) {
            LogUtil.i(TAG, "WlanBroadcastReceiver --> onReceive--> WIFI_STATE_ENABLED");
            for (WlanListener.WlanStateListener listener : stateListeners) {
                if (null != listener) {
                    listener.onStateEnabled();
                }
            }
            networkAvailable = true;
        }
    }

    public final void onWifiDisabled() {
        // Mirror of onWifiEnabled: only a change from available to disabled notifies listeners,
        // then the flag becomes false.
        if (networkAvailable) {
            LogUtil.i(TAG, "WlanBroadcastReceiver --> onReceive--> WIFI_STATE_DISABLED");
            for (WlanListener.WlanStateListener listener : stateListeners) {
                if (null != listener) {
                    listener.onStateDisabled();
                }
            }
            networkAvailable = false;
        }
    }

    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        // Both actions trigger onStateChanged, so a listener may see it for Wi-Fi and connectivity
        // broadcasts alike.
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            for (WlanListener.WlanStateListener listener : stateListeners) {
                if (null != listener) {
                    listener.onStateChanged();
                }
            }
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            LogUtil.i(TAG, "WlanBroadcastReceiver --> onReceive--> CONNECTIVITY_ACTION");
            for (WlanListener.WlanStateListener listener : stateListeners) {
                if (null != listener) {
                    listener.onStateChanged();
                }
            }
        }
        // With the default of -1 when the extra is absent, as on a connectivity broadcast, no
        // Wi-Fi case matches and only onStateChanged has fired.
        int status = IntentUtils.safeGetIntExtra(
                intent, WifiManager.EXTRA_WIFI_STATE,
                -1);
        handleWifiState(status);
    }

    public final void handleWifiState(int status) {
        switch (status) {
            // Unlike enabled and disabled, the enabling, disabling and unknown callbacks fire on
            // every such broadcast, with no check of networkAvailable.
            case WifiManager.WIFI_STATE_ENABLING:
                LogUtil.i(TAG, "WlanBroadcastReceiver --> onReceive--> WIFI_STATE_ENABLING");
                for (WlanListener.WlanStateListener listener : stateListeners) {
                    if (null != listener) {
                        listener.onStateEnabling();
                    }
                }
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                onWifiEnabled();
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                LogUtil.i(TAG, "WlanBroadcastReceiver --> onReceive--> WIFI_STATE_DISABLING");
                for (WlanListener.WlanStateListener listener : stateListeners) {
                    if (null != listener) {
                        listener.onStateDisabling();
                    }
                }
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                onWifiDisabled();
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                LogUtil.i(TAG, "WlanBroadcastReceiver --> onReceive--> WIFI_STATE_UNKNOWN");
                for (WlanListener.WlanStateListener listener : stateListeners) {
                    if (null != listener) {
                        listener.onStateUnknow();
                    }
                }
                break;
            default:
                break;
        }
    }

    public static class SingletonHolder {
        public static final NetChangeRegister INSTANCE = new NetChangeRegister();

        public static NetChangeRegister getInstance() {
            return INSTANCE;
        }
    }

    public static class NetBroadcastReceiver extends BroadcastReceiver {

        public NetChangeRegister wlanListener;

        public NetBroadcastReceiver(NetChangeRegister listener) {
            wlanListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a missing owner is ignored, so handleIntent always receives a
            // non-null intent.
            if (null == intent || null == wlanListener) {
                return;
            }

            wlanListener.handleIntent(intent);
        }
    }
}
