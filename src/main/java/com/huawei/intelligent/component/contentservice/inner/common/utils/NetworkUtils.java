/*
 * Classifies the device's active network through ConnectivityManager and offers simple checks
 * built on it. getNetworkType maps the active NetworkInfo to the NETWORK_* codes and hands mobile
 * subtypes to mergeSubNetworkType. isWifiNetwork combines that code with the metered check and
 * caches the answer in two static fields that all callers share. The context-taking checks other
 * than isMeteredSignal return false or NETWORK_UNKNOWN for a null context instead of throwing.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.MeteredNetworkHelper;

import unnamed.BooleanTagLogger;

/**
 * 网络相关的工具类
 */
@Keep
public class NetworkUtils {
    /**
     * TAG
     */
    public static final String TAG = "NetworkUtils";

    /**
     * Cache lifetime for isWifiNetwork, in milliseconds: 3 * 1000 = 3000.
     */
    public static final int UPDATE_WIFI_STATUS_PERIOD = 3 * 1000;

    /**
     * NETWORK_UNKNOWN
     */
    public static final int NETWORK_UNKNOWN = 0;
    /**
     * NETWORK_ETHERNET
     */
    public static final int NETWORK_ETHERNET = 1;
    /**
     * NETWORK_WIFI
     */
    public static final int NETWORK_WIFI = 2;
    /**
     * NETWORK_2G
     */
    public static final int NETWORK_2G = 4;
    /**
     * NETWORK_3G
     */
    public static final int NETWORK_3G = 5;
    /**
     * NETWORK_4G
     */
    public static final int NETWORK_4G = 6;

    /**
     * Last result computed by isWifiNetwork; it is reused while sUpdateWifiStatusTime is less than
     * UPDATE_WIFI_STATUS_PERIOD old.
     */
    public static boolean isWifiStatus = false;

    /**
     * Wall-clock time of the last refresh, in milliseconds; 0 means the value was never computed
     * and forces a refresh.
     */
    public static long sUpdateWifiStatusTime = 0L;

    /**
     * 是否为非计费的WiFi网络，结果缓存一段时间
     *
     * @param context context
     * @return 是返回true，否则返回false.
     */
    public static boolean isWifiNetwork(Context context) {
        if (context == null) {
            return false;
        }
        // Refreshes when the value was never computed or is at least 3000 ms old. For example,
        // after a refresh at t=10000, calls at t=12999 reuse the cached value and a call at
        // t=13000 recomputes it.
        if ((sUpdateWifiStatusTime <= 0) || ((System.currentTimeMillis() - sUpdateWifiStatusTime) >= UPDATE_WIFI_STATUS_PERIOD)) {
            // Wi-Fi counts only if it is also not metered; when the metered check is unavailable
            // it reports false, so any Wi-Fi connection passes.
            isWifiStatus = (NETWORK_WIFI == getNetworkType(context)) && (!isMeteredSignal(context));
            sUpdateWifiStatusTime = System.currentTimeMillis();
        }
        return isWifiStatus;
    }

    /**
     * 网络是否是Active状态
     *
     * @param context context
     * @return 正常返回true，否则返回false.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * 网络是否是Mobile状态
     *
     * @param context context
     * @return 当前为移动网络返回true，否则返回false
     */
    public static boolean isMobileNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = Utils.uncheckedCast(
                context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active network of TYPE_MOBILE counts; when there is no active network the result
        // is false.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * 用于对系统网络进行真实连接的判断；
     * 通过 isConnected 判断
     *
     * @param context context
     * @return 网络可用为true，网络不可用为false
     */
    public static boolean isNetworkConnected(Context context) {
        LogUtil.i(TAG, "isNetworkConnected start check isNetworkConnected");
        if (context == null) {
            return false;
        }
        ConnectivityManager mConnectivityManager = Utils.uncheckedCast(context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (mConnectivityManager == null) {
            return false;
        }
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Being connected requires an active network that reports isConnected, not merely one that
        // exists.
        boolean isNetConnected = (mNetworkInfo != null) && (mNetworkInfo.isConnected());
        BooleanTagLogger.log("isNetworkConnected isNetConnected = ", isNetConnected, TAG);
        return isNetConnected;
    }

    /**
     * 判断当前网络是否为计费网络
     *
     * @param context context
     * @return 计费网络返回true，否则或不支持时返回false
     */
    public static boolean isMeteredSignal(Context context) {
        try {
            // The helper can be missing or inaccessible on some platform builds; the linkage
            // errors it then raises are caught and treated as "not metered".
            boolean isMetered = MeteredNetworkHelper.isMeteredNetwork(context);
            LogUtil.i(TAG, "isMeteredSignal = " + isMetered);
            return isMetered;
        } catch (NoClassDefFoundError | NoSuchMethodError | IllegalAccessError e) {
            LogUtil.e(TAG, "isMeteredSignal not supported");
            return false;
        }
    }

    /**
     * 获取网络类型，分为WIFI，ETHERNET，4G，3G，2G
     *
     * @param context context
     * @return 0: NETWORK_UNKNOWN
     *         1: NETWORK_ETHERNET
     *         2: NETWORK_WIFI
     *         4: NETWORK_2G
     *         5: NETWORK_3G
     *         6: NETWORK_4G
     *
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_UNKNOWN;
        }

        ConnectivityManager connectivityManager = Utils.uncheckedCast(
                context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (null == connectivityManager) {
            return NETWORK_UNKNOWN;
        }

        // Any exception while reading the active network is logged and falls through to
        // NETWORK_UNKNOWN.
        try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (null == info) {
                return NETWORK_UNKNOWN;
            } else {
                // Transport types other than mobile, Ethernet and Wi-Fi also end at
                // NETWORK_UNKNOWN.
                int type = info.getType();
                if (ConnectivityManager.TYPE_MOBILE == type) {
                    return mergeSubNetworkType(info.getSubtype());
                } else if (ConnectivityManager.TYPE_ETHERNET == type) {
                    return NETWORK_ETHERNET;
                } else if (ConnectivityManager.TYPE_WIFI == type) {
                    return NETWORK_WIFI;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getNetworkType fail to get network info");
        }
        return NETWORK_UNKNOWN;
    }

    /**
     * Groups TelephonyManager subtypes into generation codes. For example, EDGE gives NETWORK_2G
     * (4), HSPA gives NETWORK_3G (5), and LTE and IWLAN give NETWORK_4G (6); any subtype not
     * listed gives NETWORK_UNKNOWN (0).
     */
    public static int mergeSubNetworkType(int subType) {
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetworkUtils.NETWORK_2G;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkUtils.NETWORK_3G;

            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkUtils.NETWORK_4G;

            default:
                return NetworkUtils.NETWORK_UNKNOWN;
        }
    }
}
