/*
 * Reads device identifiers (IMEI, OAID, UDID) and sends a push-switch report when no UDID is
 * available. getIMEI keeps the IMEI in a static field and in encrypted shared preferences. Only
 * when both are empty does it query TelephonyManager through a reader chosen by API level.
 * getTransform reduces that reader's imei1/imei2 map to one string. The OAID lookups run through
 * SingleThreadPoolManager, and getOAID retries while its cached value is empty.
 * reportCloseSwitchEventForNoUdid combines getUdId with the sp_push_notification preferences so
 * that the close-switch report is sent at most once.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportDataInfo;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.SingleThreadPoolManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.base.util.security.EncryptHelper;
import com.huawei.intelligent.component.library.platform.utils.RomUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

@Keep
public class DeviceInfoUtils {

    public static final String TAG = "DeviceInfoUtils";

    /**
     * Process-wide caches; an empty string means the value still has to be looked up.
     */
    public static String oaid = "";
    public static String imei = "";

    /**
     * Looks in three places in order: the static field, then the decrypted imeistr_business
     * preference, then the telephony reader. Below API 26 the reader is the SystemProperties-based
     * one, from API 26 on the one using getImei. Whatever getTransform yields is encrypted and
     * written back to the preference.
     */
    public static String getIMEI(Context context) {
        String cachedImei = imei;
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        imei = EncryptHelper.deEncrypt(SharedPrefsUtils.getStringPreference(HiBoardAppUtils.getInstance().getAppContext(), HiBoardConstants.HIBOARD_PAKAGENAME, "imeistr_business", ""));
        String storedImei = imei;
        if (!TextUtils.isEmpty(storedImei)) {
            return storedImei;
        }
        if (Build.VERSION.SDK_INT < 26) {
            imei = getTransform(getImeiForLessO(context));
        } else {
            imei = getTransform(getIMEIforO(context));
        }
        SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(), HiBoardConstants.HIBOARD_PAKAGENAME, "imeistr_business", EncryptHelper.encrypt(imei));
        return imei;
    }

    /**
     * The AdvertisingIdClient call runs inside executeAccountInfoRunnable, and the caller receives
     * the value that call returns. A missing Info object gives an empty id, which keeps the cache
     * empty so the next call queries again.
     */
    public static String getOAID(Context context) {
        if (TextUtils.isEmpty(oaid)) {
            oaid = (String) SingleThreadPoolManager.getInstance().executeAccountInfoRunnable(() -> {
                AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
                if (advertisingIdInfo != null) {
                    LogUtil.i("DeviceInfoUtils", "getAdvertisingIdInfo isLimitAdTrackingEnabled=" + advertisingIdInfo.isLimitAdTrackingEnabled());
                }
                return advertisingIdInfo != null ? advertisingIdInfo.getId() : "";
            });
        }
        return oaid;
    }

    /**
     * Returns the empty string rather than null when the telephony service or its device id is
     * absent.
     */
    public static String getImeiForLessM(Context context) {
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (telephonyManager == null) {
            return "";
        }
        String deviceId = telephonyManager.getDeviceId();
        return deviceId == null ? "" : deviceId;
    }

    /**
     * Reads slots 0 and 1 with getImei. If both are empty, the MEID goes into imei1; otherwise
     * only non-empty slots are added. If the telephony service is missing, the map is empty.
     */
    @TargetApi(26)
    public static Map getIMEIforO(Context context) {
        HashMap hashMap = new HashMap();
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (telephonyManager == null) {
            return hashMap;
        }
        String firstImei = telephonyManager.getImei(0);
        String secondImei = telephonyManager.getImei(1);
        if (TextUtils.isEmpty(firstImei) && TextUtils.isEmpty(secondImei)) {
            hashMap.put("imei1", telephonyManager.getMeid());
        } else {
            if (!TextUtils.isEmpty(firstImei)) {
                hashMap.put("imei1", firstImei);
            }
            if (!TextUtils.isEmpty(secondImei)) {
                hashMap.put("imei2", secondImei);
            }
        }
        return hashMap;
    }

    /**
     * Reads the comma-separated ril.gsm.imei system property through reflection on
     * SystemProperties.get with an empty default. "A,B" gives imei1 A and imei2 B. A single entry
     * takes imei2 from getDeviceId(1). Reflection failures are only logged, and the map is
     * returned with whatever entries were added before the failure.
     */
    @TargetApi(23)
    public static Map getImeiForLessO(Context context) {
        HashMap hashMap = new HashMap();
        TelephonyManager telephonyManager = getTelephonyManager(context);
        boolean useDeviceId = false;
        if (telephonyManager == null) {
            return hashMap;
        }
        try {
            // Prefer the comma-separated IMEI list from the system properties
            String imeiList = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, "ril.gsm.imei", "");
            if (TextUtils.isEmpty(imeiList) || imeiList.split(",").length <= 0) {
                useDeviceId = true;
            } else {
                hashMap.put("imei1", imeiList.split(",")[0]);
                if (imeiList.split(",").length > 1) {
                    hashMap.put("imei2", imeiList.split(",")[1]);
                } else {
                    hashMap.put("imei2", telephonyManager.getDeviceId(1));
                }
            }
            // With no usable property value, both slots are read from
            // TelephonyManager.getDeviceId.
            if (useDeviceId) {
                hashMap.put("imei1", telephonyManager.getDeviceId(0));
                hashMap.put("imei2", telephonyManager.getDeviceId(1));
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtil.e("DeviceInfoUtils", "Failed to getImeiForLessO");
        }
        return hashMap;
    }

    /**
     * Returns null when the phone service is absent or is not a TelephonyManager, so callers must
     * check for null.
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        Object systemService = context.getSystemService("phone");
        if (systemService == null || !(systemService instanceof TelephonyManager)) {
            return null;
        }
        return (TelephonyManager) systemService;
    }

    /**
     * Keeps only values whose trimmed length is exactly 15, but stores them untrimmed, and joins
     * two of them with ";". A 15-character imei1 plus a 14-character imei2 yields imei1 alone; a
     * null or empty map yields the empty string.
     */
    public static String getTransform(Map map) {
        String imeis = "";
        if (map != null && !map.isEmpty()) {
            String firstImei = (String) map.get("imei1");
            if (!TextUtils.isEmpty(firstImei) && firstImei.trim().length() == 15) {
                imeis = firstImei;
            }
            String secondImei = (String) map.get("imei2");
            if (!TextUtils.isEmpty(secondImei) && secondImei.trim().length() == 15) {
                if (TextUtils.isEmpty(imeis)) {
                    imeis = secondImei;
                } else {
                    imeis = imeis + ";" + secondImei;
                }
            }
        }
        return imeis;
    }

    /**
     * A SecurityException or IllegalArgumentException from RomUtil.getUuid becomes null, which
     * callers treat the same as an empty UDID.
     */
    public static String getUdId(Context context) {
        String udId;
        try {
            udId = RomUtil.getUuid();
        } catch (SecurityException | IllegalArgumentException e) {
            LogUtil.e("DeviceInfoUtils", "Failed to getUdId," + e.toString());
            udId = null;
        }
        return udId;
    }

    /**
     * Acts only when the UDID is empty and push_imei_reported is not yet true. A missing
     * push_switch_state sends nothing and leaves the flag unset, and an open switch also sends
     * nothing. Only a stored false sends the event with its fixed report codes and then sets the
     * flag, so the report is not repeated.
     */
    public static void reportCloseSwitchEventForNoUdid(Context context) {
        if (!TextUtils.isEmpty(getUdId(context))) {
            return;
        }
        LogUtil.i("DeviceInfoUtils", "udId is null");
        if (SharedPrefsUtils.getBooleanPreference(context, "sp_push_notification", "push_imei_reported", false)) {
            return;
        }
        LogUtil.i("DeviceInfoUtils", "imei not reported, try to report when switch is close");
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_push_notification", 0);
        if (sharedPreferences == null || !sharedPreferences.contains("push_switch_state")) {
            LogUtil.i("DeviceInfoUtils", "Not SP data found, report imei in outofbox view later");
        } else if (sharedPreferences.getBoolean("push_switch_state", true)) {
            LogUtil.i("DeviceInfoUtils", "switch state is open, not need to report imei");
        } else {
            LogUtil.i("DeviceInfoUtils", "report close push switch event for emui8");
            ReportHelper.getInstance().reportPushSwitchEvent(new ReportDataInfo("A033", "28", "02", "02_04", ""));
            SharedPrefsUtils.setBooleanPreference(context, "sp_push_notification", "push_imei_reported", true);
            LogUtil.i("DeviceInfoUtils", "push imei reported succeed");
        }
    }

    /**
     * Not cached, so each call queries the advertising id service again through the thread pool; a
     * missing Info object yields false.
     */
    public static boolean getOAIDIsLimitAdTrackingEnabled(final Context context) {
        return ((Boolean) SingleThreadPoolManager.getInstance().executeAccountInfoRunnable(() -> {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
            if (advertisingIdInfo != null) {
                LogUtil.i("DeviceInfoUtils", "getAdvertisingIdInfo isLimitAdTrackingEnabled=" + advertisingIdInfo.isLimitAdTrackingEnabled());
            }
            return Boolean.valueOf(advertisingIdInfo != null && advertisingIdInfo.isLimitAdTrackingEnabled());
        })).booleanValue();
    }
}
