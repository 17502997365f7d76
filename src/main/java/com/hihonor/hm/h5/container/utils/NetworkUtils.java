/*
 * Reports the device's connectivity (active network info, Wi-Fi SSID, a coarse connection class,
 * and whether the active network offers internet) and passes connectivity-change broadcasts on to
 * listeners. getNetworkType checks wired Ethernet first, then maps the active NetworkInfo type and
 * mobile subtype onto NetworkType. registerListener and unregisterListener both go through one
 * shared NetworkChangedReceiver held in the static receiver field. Adding a listener while the
 * receiver is unregistered registers it on the application context, and removing the last live
 * listener unregisters it and clears the field. Each CONNECTIVITY_ACTION broadcast schedules
 * notifyListeners one second later, which recomputes the type and calls onNetworkLost or
 * onNetworkChanged on each listener still reachable.
 */
package com.hihonor.hm.h5.container.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import unnamed.ResourceLogger;
import unnamed.TaskScheduler;

/**
 * class NetworkUtils
 *
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    /**
     * Shared network change receiver
     */
    public static volatile NetworkChangedReceiver receiver;

    /**
     * EnumNetwork
     *
     */
    public enum NetworkType {
        /**
         * ethernet
         */
        NETWORK_ETHERNET,
        /**
         * wifi
         */
        NETWORK_WIFI,
        /**
         * 5G
         */
        NETWORK_5G,
        /**
         * 4G
         */
        NETWORK_4G,
        /**
         * 3G
         */
        NETWORK_3G,
        /**
         * 2G
         */
        NETWORK_2G,
        /**
         * unknown
         */
        NETWORK_UNKNOWN,
        /**
         * nonetwork
         */
        NETWORK_NO
    }

    /**
     * getActiveNetwork
     *
     * @param context context
     * @return NetworkInfo
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Returns null rather than throwing when the context is null, no ConnectivityManager is
        // available, or the lookup throws; getNetworkType treats that null as no network.
        try {
            if (context == null) {
                return null;
            }
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return null;
            }
            // The platform also returns null here when there is no active network.
            return manager.getActiveNetworkInfo();
        } catch (Exception e) {
            ResourceLogger.errorWithThrowable(TAG, "getActiveNetworkInfo error", e);
            return null;
        }
    }

    /**
     * 获取手机无线网的SSID，没有无线网则返回空串
     *
     * @param context context
     * @return String
     */
    public static String getWifiSsid(Context context) {
        // Stays empty when Wi-Fi is disabled or no WifiManager is available.
        String ssid = "";
        // The context must be non-null, since unlike the other lookups this method has no null
        // check or catch.
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null && wifiMgr.isWifiEnabled()) {
            //getConnectionInfo
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            // From API 29 (Q) the SSID is returned as reported; on older releases a value wrapped
            // in double quotes is passed through stripQuotes, so a quoted home becomes home.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ssid = wifiInfo.getSSID();
            } else {
                ssid = stripQuotes(wifiInfo.getSSID());
            }
        }
        return ssid;
    }

    /**
     * Removes the surrounding double quotes, if present.
     *
     * @param str the string
     * @return the string without surrounding quotes
     */
    public static String stripQuotes(String str) {
        // Strips only when both ends are quotes: a quoted abc becomes abc, a string with only a
        // leading quote comes back unchanged, and two quotes alone become the empty string; str
        // must be non-null.
        String stripStr = str;
        if (stripStr.startsWith("\"") && stripStr.endsWith("\"")) {
            return stripStr.substring(1, stripStr.length() - 1);
        }
        return stripStr;
    }

    /**
     * Get current network type
     *
     * @param context context
     * @return The network type
     */
    public static NetworkType getNetworkType(Context context) {
        // Defaults to NETWORK_NO, which is what comes back when there is no wired link and no
        // available active network.
        NetworkType netType = NetworkType.NETWORK_NO;
        if (isEthernet(context)) {
            // 有线网络已连接时优先返回有线网络
            netType = NetworkType.NETWORK_ETHERNET;
            return netType;
        }
        // Reached only without a connected or connecting wired link; an active network that is not
        // available also leaves NETWORK_NO.
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = NetworkType.NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes are grouped by generation, with IWLAN counted as 4G and TD_SCDMA
                // as 3G.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_NR:
                        netType = NetworkType.NETWORK_5G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        netType = NetworkType.NETWORK_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        netType = NetworkType.NETWORK_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        netType = NetworkType.NETWORK_3G;
                        break;
                    default:
                        // Unlisted subtypes fall back to the subtype name, compared
                        // case-insensitively: TD-SCDMA, WCDMA or CDMA2000 give 3G, and any other
                        // name gives NETWORK_UNKNOWN.
                        String type = info.getSubtypeName();
                        if (type.equalsIgnoreCase("TD-SCDMA") || type.equalsIgnoreCase("WCDMA")
                                || type.equalsIgnoreCase("CDMA2000")) {
                            netType = NetworkType.NETWORK_3G;
                        } else {
                            netType = NetworkType.NETWORK_UNKNOWN;
                        }
                        break;
                }
            } else {
                // Active networks that are neither Wi-Fi nor mobile are reported as unknown, since
                // a wired link was already handled above.
                netType = NetworkType.NETWORK_UNKNOWN;
            }
        }
        return netType;
    }

    /**
     * 判断有线网络是否已连接或正在连接
     *
     * @param context context
     * @return boolean
     */
    public static boolean isEthernet(Context context) {
        // A null context, a missing manager, missing info or state, or any exception all yield
        // false.
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            // Queries the Ethernet network by type instead of the active network, so a wired link
            // is reported even when another network is the default.
            NetworkInfo manaInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (manaInfo == null) {
                return false;
            }
            NetworkInfo.State state = manaInfo.getState();
            if (state == null) {
                return false;
            }
            // Counting CONNECTING lets a wired link that is still coming up take priority in
            // getNetworkType.
            return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
        } catch (Exception e) {
            ResourceLogger.errorWithThrowable(TAG, "isEthernet error", e);
            return false;
        }
    }

    /**
     * Is have network
     *
     * @param context The context
     * @return True if have network, else return false.
     */
    public static boolean isNetworkConnected(final Context context) {
        // Uses the active network's capabilities instead of NetworkInfo, logging each outcome.
        if (context == null) {
            ResourceLogger.error(TAG, "isNetWorkConnected:context is null");
            return false;
        }
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                ResourceLogger.error(TAG, "isNetWorkConnected:ConnectivityManager is null");
                return false;
            }

            NetworkCapabilities nc = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
            // True only when capabilities exist and include NET_CAPABILITY_INTERNET, which marks a
            // network meant to reach the internet, not one whose access has been verified.
            boolean result = nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            ResourceLogger.info(TAG, "isNetWorkConnected result =" + result);
            return result;
        } catch (Exception e) {
            // Any exception is logged and turned into false.
            ResourceLogger.error(TAG, "isNetWorkConnected error." + e);
            return false;
        }
    }

    /**
     * Returns the shared receiver as currently held, which is null before first use and after
     * removeListener has dropped it.
     */
    public static NetworkChangedReceiver getReceiver() {
        return receiver;
    }

    /**
     * Replaces the shared receiver without unregistering the previous one or changing its
     * registered flag, and returns the argument.
     */
    public static NetworkChangedReceiver setReceiver(NetworkChangedReceiver newReceiver) {
        receiver = newReceiver;
        return newReceiver;
    }

    /**
     * Shared receiver that keeps only weak references to listeners, so registration does not keep
     * them reachable. Listener changes are synchronized on the instance, and notifyListeners
     * copies the set under the same lock before calling out.
     */
    public static final class NetworkChangedReceiver extends BroadcastReceiver {
        /**
         * Listener List
         */
        public final Set<WeakReference<NetworkChangeListener>> listeners = new HashSet<>();

        /**
         * whether the receiver is registered
         */
        public boolean registered = false;

        /**
         * Double-checked lazy creation; the volatile receiver field lets the unsynchronized first
         * read see a fully built instance, and after removeListener clears the field the next call
         * builds a fresh receiver.
         */
        public static NetworkChangedReceiver getInstance() {
            if (receiver == null) {
                synchronized (NetworkChangedReceiver.class) {
                    if (receiver == null) {
                        receiver = new NetworkChangedReceiver();
                    }
                }
            }
            return receiver;
        }

        /**
         * Same as getInstance; registerListener and unregisterListener reach the receiver through
         * this name.
         */
        public static NetworkChangedReceiver sharedInstance() {
            return getInstance();
        }

        /**
         * Set when the receiver is registered and on each notification; in this file it is read
         * only for the log record, and listeners receive the freshly computed type instead.
         */
        public NetworkType currentType;

        /**
         * Recomputes the type from the application context on every call, so listeners are called
         * even when the type has not changed since the last broadcast.
         */
        private void notifyListeners(Context context) {
            NetworkType networkType = getNetworkType(context.getApplicationContext());
            if (currentType != networkType) {
                currentType = networkType;
            }
            ResourceLogger.record(context, "NetworkChangedReceiver", "NetworkChanged|网络切换.." + currentType);

            // Copying under the instance lock lets addListener and removeListener run during
            // callbacks without disturbing iteration, and keeps callbacks outside the lock.
            Set<WeakReference<NetworkChangeListener>> snapshot;
            synchronized (this) {
                snapshot = new HashSet<>(listeners);
            }
            // Only NETWORK_NO maps to onNetworkLost; every other type, NETWORK_UNKNOWN included,
            // goes to onNetworkChanged, and cleared references are skipped but stay in the set.
            if (networkType == NetworkType.NETWORK_NO) {
                for (WeakReference<NetworkChangeListener> wr : snapshot) {
                    if (wr != null) {
                        NetworkChangeListener item = wr.get();
                        if (item != null) {
                            item.onNetworkLost();
                        }
                    }
                }
            } else {
                for (WeakReference<NetworkChangeListener> wr : snapshot) {
                    if (wr != null) {
                        NetworkChangeListener item = wr.get();
                        if (item != null) {
                            item.onNetworkChanged(networkType);
                        }
                    }
                }
            }
        }

        /**
         * True when the set is empty or every referent has been collected; not synchronized
         * itself, it runs under the lock when removeListener calls it.
         */
        public final boolean isListenerSetEmpty() {
            for (WeakReference<NetworkChangeListener> wr : listeners) {
                if (wr != null && wr.get() != null) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Compares referents by identity because WeakReference equality is that of the wrapper;
         * returns null when the listener is absent or collected, and a null argument would match
         * any cleared entry, which is why callers handle null separately.
         */
        public final WeakReference<NetworkChangeListener> findListenerReference(NetworkChangeListener listener) {
            for (WeakReference<NetworkChangeListener> wr : listeners) {
                if (wr != null && wr.get() == listener) {
                    return wr;
                }
            }
            return null;
        }

        /**
         * Add listener
         *
         * @param context  context
         * @param listener the listener will be added
         */
        public synchronized void addListener(Context context, NetworkChangeListener listener) {
            WeakReference<NetworkChangeListener> wr = findListenerReference(listener);
            // For a non-null wr, wr.get() equals the listener, so this adds a listener only when
            // it is not already present.
            if (listener != null && (wr == null || wr.get() != listener)) {
                listeners.add(new WeakReference<>(listener));
                // Only an add while unregistered registers the receiver, and the type is sampled
                // first so currentType has a starting value.
                if (!registered) {
                    currentType = getNetworkType(context);
                    final IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    // Registration goes on the application context with the shared instance, so it
                    // is not bound to the caller's lifetime.
                    context.getApplicationContext().registerReceiver(getInstance(), filter);
                    registered = true;
                }
            }
        }

        /**
         * Remove listener
         *
         * @param listener the listener will be removed
         */
        public synchronized void removeListener(Context context, NetworkChangeListener listener) {
            if (listener == null) {
                return;
            }

            WeakReference<NetworkChangeListener> wr = findListenerReference(listener);
            // Removing null is a no-op when the listener was not found.
            listeners.remove(wr);
            // Unregisters once no live listener remains, counting entries whose referents were
            // collected as gone.
            if ((listeners.isEmpty() || isListenerSetEmpty()) && registered) {
                try {
                    // Unregister errors, such as the receiver not being registered, are logged so
                    // that the reset below still happens.
                    context.getApplicationContext().unregisterReceiver(getInstance());
                } catch (Exception e) {
                    ResourceLogger.error(TAG, "unregisterReceiver error = " + e);
                }
                // Clearing the shared field means the next sharedInstance call builds a new
                // receiver with an empty set.
                receiver = null;
                registered = false;
            }
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Notification runs 1000 ms after the broadcast through TaskScheduler, so
                // listeners get the type computed then; several quick broadcasts each schedule
                // their own notification.
                TaskScheduler.postDelayed(() -> notifyListeners(context), 1000L);
            }
        }
    }

    /**
     * Listener of network change.
     */
    public interface NetworkChangeListener {
        /**
         * 通知网络变化
         *
         * @param network 网络类型
         */
        void onNetworkChanged(NetworkType network);

        /**
         * 通知网络丢失
         */
        void onNetworkLost();
    }

    /**
     * 注册网络变化监听
     *
     * @param listener 网络变化回调
     */
    public static void registerListener(Context context, NetworkChangeListener listener) {
        // Delegates to the shared receiver, creating it on first use.
        NetworkChangedReceiver.sharedInstance().addListener(context, listener);
    }

    /**
     * 反注册网络变化监听
     *
     * @param listener 网络变化回调
     */
    public static void unregisterListener(Context context, NetworkChangeListener listener) {
        // Creates a shared receiver too if none exists; nothing is found to remove then, and since
        // it is not registered no unregister is attempted.
        NetworkChangedReceiver.sharedInstance().removeListener(context, listener);
    }

    /**
     *打开无线网络
     *
     * @param context
     */
    public static void openMagicWifiSettings(Context context) {
        // Only an Activity context is accepted; anything else is logged and startActivity is never
        // reached.
        if (!(context instanceof Activity)) {
            ResourceLogger.error(TAG, "openMagicWifiSettings context is not Activity");
            return;
        }

        // Targets the wireless settings screen in the com.android.settings package with a
        // use_magic_ui extra, whose effect depends on that settings app.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
        intent.setPackage("com.android.settings");
        intent.putExtra("use_magic_ui", true);
        // A missing or refusing settings activity is logged instead of being thrown to the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ResourceLogger.errorWithThrowable(TAG, "startActivity: setNet failed", e);
        }
    }
}
