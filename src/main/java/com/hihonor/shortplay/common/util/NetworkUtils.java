/*
 * Answers network questions from the active NetworkInfo and turns the connectivity broadcast into
 * connect and disconnect calls for registered listeners. Each listener gets its own
 * StatusReceiver, kept in RECEIVERS so a second registration is ignored and unregistering can find
 * it. Receivers are registered on the application context and reread the network type on each
 * broadcast, telling the listener only when the type differs from the last one seen. A null
 * context reads as no network throughout.
 */
package com.hihonor.shortplay.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Network state: whether a network is connected, of which type, and listeners told of each
 * connect and disconnect (from the connectivity broadcast).
 */
public class NetworkUtils {
    /**
     * One receiver per listener; lookups go by the listener's equals and hashCode.
     */
    private static final Map<OnNetworkStatusChangedListener, StatusReceiver> RECEIVERS = new ConcurrentHashMap<>();

    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_MOBILE,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }

    private static class StatusReceiver extends BroadcastReceiver {
        private final Context context;

        private final OnNetworkStatusChangedListener listener;

        /**
         * Null until the first broadcast, so the first one always reaches the listener.
         */
        private NetworkType lastType;

        StatusReceiver(Context context, OnNetworkStatusChangedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            // The intent's extras are not read; the state is queried anew through the context the
            // receiver was registered on.
            NetworkType type = getNetworkType(context);
            // Repeated broadcasts with the same type are dropped; a switch such as Wi-Fi to mobile
            // arrives as onConnected(NETWORK_MOBILE) with no onDisconnected between.
            if (type == lastType) {
                return;
            }
            lastType = type;
            if (type == NetworkType.NETWORK_NO) {
                listener.onDisconnected();
            } else {
                listener.onConnected(type);
            }
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        // A context without the connectivity service gives null, which callers read as not
        // connected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetWorkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isMobileData(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            // Any other legacy type, Bluetooth or VPN for example, is connected but reported as
            // NETWORK_UNKNOWN.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * Checks the connection off the main thread and hands the answer to the consumer on the main
     * thread.
     */
    public static void isAvailableAsync(Consumer<Boolean> consumer, Context context) {
        // The handler is bound to the main looper, so this can be called from any thread and the
        // consumer still runs on the main thread; each call starts its own thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean available = isConnected(context);
            mainHandler.post(() -> consumer.accept(available));
        }, "NetworkUtils").start();
    }

    public static boolean isRegisteredNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        return listener != null && RECEIVERS.containsKey(listener);
    }

    public static void registerNetworkStatusChangedListener(Context context, OnNetworkStatusChangedListener listener) {
        // A listener already in RECEIVERS is not registered twice, so it gets one call per change.
        if (context == null || listener == null || RECEIVERS.containsKey(listener)) {
            return;
        }
        // The application context outlives activities, and the receiver keeps this same context so
        // unregistering goes through it.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        StatusReceiver receiver = new StatusReceiver(appContext, listener);
        RECEIVERS.put(listener, receiver);
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        if (listener == null) {
            return;
        }
        // Removing first means a second unregister finds nothing and returns quietly.
        StatusReceiver receiver = RECEIVERS.remove(listener);
        if (receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver it doesn't
                // hold; that is logged, not rethrown.
                receiver.context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Log.e("NetworkUtils", "unregister: " + e.getMessage());
            }
        }
    }

    /**
     * Opens the system's Wi-Fi settings.
     */
    public static void openMagicWifiSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
