/*
 * Reads the device's network state from the connectivity and telephony system services: whether a
 * network is up, its kind as a short label, and the mobile signal level. Each public method
 * catches any exception, logs it and returns a fallback instead (false, "UNKNOWN" or -1). A null
 * context flows through the ?. chains to the no-network answer rather than failing. getNetworkType
 * sorts by the active network's legacy type and passes mobile subtypes to mobileGeneration for a
 * generation label.
 */
package com.hihonor.servicecore.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager

object NetworkUtils {
    private const val TAG = "NetworkUtils"

    @SuppressLint("MissingPermission")
    fun isNetworkConnected(context: Context?): Boolean {
        return try {
            // as? gives null for a null context or a service of another class, so info is null and
            // the result is false.
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info = manager?.activeNetworkInfo
            info != null && info.isConnected
        } catch (e: Exception) {
            Logger.e(TAG, "isNetworkConnected error: ${e.message}")
            false
        }
    }

    /**
     * "WIFI", "ETHERNET", "2G" to "5G", "UNKNOWN" for another mobile network, "NONE" without one.
     */
    @SuppressLint("MissingPermission")
    fun getNetworkType(context: Context?): String {
        return try {
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info = manager?.activeNetworkInfo
            // This return leaves the whole function, so a missing manager or a network that is not
            // yet connected reads "NONE".
            if (info == null || !info.isConnected) {
                return "NONE"
            }
            when (info.type) {
                ConnectivityManager.TYPE_WIFI -> "WIFI"
                ConnectivityManager.TYPE_ETHERNET -> "ETHERNET"
                // For example NETWORK_TYPE_LTE gives "4G" and NETWORK_TYPE_HSPA gives "3G".
                ConnectivityManager.TYPE_MOBILE -> mobileGeneration(info.subtype)
                else -> {
                    // Any other legacy type is checked once more by transport, so a network
                    // carrying Wi-Fi still reads "WIFI"; manager is non-null here because info
                    // came from it.
                    val caps = manager.getNetworkCapabilities(manager.activeNetwork)
                    if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) "WIFI" else "UNKNOWN"
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "getNetworkType error: ${e.message}")
            "UNKNOWN"
        }
    }

    /** The level (0 to 4) of the mobile network's signal, -1 where it can't be read. */
    fun getSignalStrength(context: Context?): Int {
        return try {
            val manager = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // getSignalStrength exists from API 28; earlier versions, a null manager or a null
            // reading all give -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) manager?.signalStrength?.level ?: -1 else -1
        } catch (e: Exception) {
            Logger.e(TAG, "getSignalStrength error: ${e.message}")
            -1
        }
    }

    private fun mobileGeneration(subtype: Int): String = when (subtype) {
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
        TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> "2G"
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
        TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
        TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3G"
        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> "4G"
        TelephonyManager.NETWORK_TYPE_NR -> "5G"
        else -> "UNKNOWN"
    }
}
