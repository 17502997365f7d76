/*
 * Reports whether the device has a usable network by asking ConnectivityManager for the
 * capabilities of the active network. A validated network counts as connected. An unvalidated one
 * counts only when it has internet capability. A null context, a missing service or null
 * capabilities give false, and any exception gives true.
 */
package com.hihonor.hos.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import androidx.annotation.Nullable;

public final class NetworkUtils2 {
    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected(@Nullable Context context) {
        boolean isConnected = false;
        try {
            // "connectivity" is the service name held by Context.CONNECTIVITY_SERVICE; a null
            // context leads to a null manager and a false result.
            Object systemService = context != null ? context.getSystemService("connectivity") : null;
            ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
            Network activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetwork() : null;
            NetworkCapabilities networkCapabilities = connectivityManager != null ? connectivityManager.getNetworkCapabilities(activeNetwork) : null;
            // 16 is NET_CAPABILITY_VALIDATED, 12 is NET_CAPABILITY_INTERNET
            if (networkCapabilities != null ? !networkCapabilities.hasCapability(16) : true) {
                // This branch runs when the capabilities are null or lack VALIDATED. Null
                // capabilities give false here; an unvalidated network that has INTERNET gives
                // true.
                if (networkCapabilities != null ? networkCapabilities.hasCapability(12) : false) {
                    isConnected = true;
                }
            } else {
                isConnected = true;
            }
        } catch (Exception e) {
            LogWriter.Companion.warning("NetworkUtils is " + e.getMessage() + ",context is " + (context != null ? context.getPackageName() : null), new Object[0]);
            // The network counts as available when its state cannot be read
            isConnected = true;
        }
        return isConnected;
    }
}
