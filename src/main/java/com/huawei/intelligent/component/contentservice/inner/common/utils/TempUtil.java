/*
 * Picks the device identifier sent with content and cloud requests and caches it in static fields,
 * which the getters share and the setters at the end can preload. The getDeviceInfo variants fall
 * back in a set order: cached UDID, a fresh UDID from RomUtil, optionally a VUDID, the first IMEI,
 * and finally a UUID kept in shared preferences. getUuid replaces that UUID once more than five
 * days have passed since it was last generated. The remaining helpers read a ROM flag from the
 * app's manifest metadata once and cache it, choose the Glide decode format from that flag, set
 * the up button's accessibility text, find the Activity behind a Context and check API levels.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DecodeFormat;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params.DeviceInfo;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.platform.utils.RomUtil;
import com.huawei.intelligent.component.library.platform.utils.SystemPropertiesExUtil;

import java.util.List;
import java.util.UUID;

import unnamed.LogMessageBuilder;
import unnamed.MessageFormatter;
import unnamed.PreferenceStore;

@Keep
public class TempUtil {
    /**
     * UUID_UPDATE_TIME stores the millis at which getUuid last generated a UUID. UUID_BUSINESS
     * stores the UUID itself, which getUuid, getDeviceInfoForCloud and getNewsDeviceInfo all read
     * and write.
     */
    public static final String UUID_UPDATE_TIME = "uuid_update_time";
    public static final String UUID_BUSINESS = "uuid_business";

    /**
     * 日志标签
     */
    public static final String TAG = "TempUtil";

    /**
     * 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms, the age after which getUuid generates a new UUID.
     */
    public static final long FIVE_DAY = 5 * 24 * 60 * 60 * 1000L;

    public static final int DEFAULT_VALUE = -1;

    /**
     * Null means not yet read; once isRomVersion stores a value, later calls return it without
     * querying the package manager.
     */
    public static Boolean sIsRomVersion;
    /**
     * Filled with the first IMEI by each getter that reaches the IMEI step, but read back as a
     * cache only by getDeviceInfoForHiCloudServer.
     */
    public static String sImei;

    /**
     * Shared UDID cache for all three getDeviceInfo variants; while it is null or empty, each call
     * asks RomUtil again.
     */
    public static String sUdid;

    /**
     * Used only by getDeviceInfoForHiCloudServer, which tries VUDID after UDID and before IMEI.
     */
    public static String sVudid;

    public static String sUuid;

    /**
     * DeviceInfo
     *
     * @return DeviceInfo
     */
    public static DeviceInfo getDeviceInfo() {
        // Order: cached UDID, fresh UDID, first IMEI, then getUuid. This variant skips VUDID and
        // does not reuse a cached sImei.
        DeviceInfo deviceInfo = new DeviceInfo();
        if (!TextUtils.isEmpty(sUdid)) {
            deviceInfo.setDeviceId(sUdid);
            deviceInfo.setDeviceIdType("UDID");
            return deviceInfo;
        }
        // Only SecurityException and IllegalArgumentException from RomUtil are caught and fall
        // through to the IMEI step; other runtime exceptions reach the caller.
        try {
            LogUtil.i(TAG, "getDeviceInfo, udid is null, try to get one");
            sUdid = RomUtil.getUuid();
            if (!TextUtils.isEmpty(sUdid)) {
                deviceInfo.setDeviceId(sUdid);
                deviceInfo.setDeviceIdType("UDID");
                return deviceInfo;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            MessageFormatter.logThrowable(e, LogMessageBuilder.newBuilder("getDeviceInfo e "), TAG);
        }
        LogUtil.i(TAG, "getDeviceInfo get UDID fail, use imei");
        List<String> imeiList = Utils.getImeiList();
        if (!CollectionUtil.isEmptyCollection(imeiList)) {
            sImei = imeiList.get(0);
            // An IMEI is still reported with the id type "UDID"; only the final fallback uses
            // "UUID".
            return new DeviceInfo(sImei, "UDID");
        } else {
            LogUtil.i(TAG, "getDeviceInfo get Imei fail, use uuid");
            return getUuid();
        }
    }

    /**
     * for cloud recommend
     *
     * @return DeviceInfo
     */
    public static DeviceInfo getDeviceInfoForCloud() {
        // With the "interestNews" switch on, the full HiCloudServer chain is used; with it off,
        // only the persisted business UUID is sent.
        if (ConfigManager.getInstance().getSwitchByType("interestNews")) {
            LogUtil.i(TAG, "setting recommend turn on");
            return getDeviceInfoForHiCloudServer();
        }
        LogUtil.i(TAG, "setting recommend turn off");
        DeviceInfo deviceInfo = new DeviceInfo();
        // sUuid is reloaded from preferences on every call, and a random UUID is generated and
        // saved only when nothing is stored. Unlike getUuid, this path ignores UUID_UPDATE_TIME,
        // so the value is not rotated, and it is labelled "UDID".
        sUuid = SharedPrefsUtils.getStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                HiBoardConstants.HIBOARD_PAKAGENAME, UUID_BUSINESS, "");
        if (TextUtils.isEmpty(sUuid)) {
            sUuid = UUID.randomUUID().toString();
            SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                    HiBoardConstants.HIBOARD_PAKAGENAME, UUID_BUSINESS, sUuid);
        }
        deviceInfo.setDeviceId(sUuid);
        deviceInfo.setDeviceIdType("UDID");
        LogUtil.i(TAG, "getDeviceInfoForCloud get UUID success");
        return deviceInfo;
    }

    /**
     * 获取HiCloudServer接口的DeviceInfo
     *
     * @return DeviceInfo
     */
    public static DeviceInfo getDeviceInfoForHiCloudServer() {
        LogUtil.i(TAG, "getDeviceInfo by method getDeviceInfoForHiCloudServer");
        // Order: cached UDID, fresh UDID, cached VUDID, Utils.getVudid, cached IMEI, first IMEI,
        // then getUuid.
        DeviceInfo deviceInfo = new DeviceInfo();
        if (!TextUtils.isEmpty(sUdid)) {
            deviceInfo.setDeviceId(sUdid);
            deviceInfo.setDeviceIdType("UDID");
            return deviceInfo;
        }
        try {
            LogUtil.i(TAG, "getDeviceInfo[HiCloudServer], udid is null, try to get one");
            sUdid = RomUtil.getUuid();
            if (!TextUtils.isEmpty(sUdid)) {
                deviceInfo.setDeviceId(sUdid);
                deviceInfo.setDeviceIdType("UDID");
                return deviceInfo;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            MessageFormatter.logThrowable(e, LogMessageBuilder.newBuilder("getDeviceInfo e "), TAG);
        }
        if (!TextUtils.isEmpty(sVudid)) {
            deviceInfo.setDeviceId(sVudid);
            deviceInfo.setDeviceIdType("VUDID");
            return deviceInfo;
        }
        // The result is cached in sVudid; an empty result leaves the next call to query again.
        sVudid = Utils.getVudid().get();
        if (!TextUtils.isEmpty(sVudid)) {
            deviceInfo.setDeviceId(sVudid);
            deviceInfo.setDeviceIdType("VUDID");
            return deviceInfo;
        }
        LogUtil.i(TAG, "getDeviceInfo[HiCloudServer] get UDID fail, use imei");
        if (!TextUtils.isEmpty(sImei)) {
            deviceInfo.setDeviceId(sImei);
            deviceInfo.setDeviceIdType("UDID");
            return deviceInfo;
        }
        List<String> imeiList = Utils.getImeiList();
        if (!CollectionUtil.isEmptyCollection(imeiList)) {
            sImei = imeiList.get(0);
            return new DeviceInfo(sImei, "UDID");
        } else {
            LogUtil.i(TAG, "getDeviceInfo[HiCloudServer] get Imei fail, use uuid");
            return getUuid();
        }
    }

    @SuppressWarnings("ReturnCount")
    public static DeviceInfo getNewsDeviceInfo() {
        // Outside the area that Utils.isChinaArea accepts, no hardware id is tried and the
        // rotating UUID from getUuid is returned.
        if (!Utils.isChinaArea()) {
            LogUtil.i(TAG, "overseas or china not agreed protocol use uuid");
            return getUuid();
        }
        if (!TextUtils.isEmpty(sUdid)) {
            return new DeviceInfo(sUdid, "UDID");
        }
        // This variant catches every Exception from RomUtil, not just the two types caught by the
        // other getters.
        try {
            LogUtil.i(TAG, "getNewsDeviceInfo, udid is null, try to get one");
            sUdid = RomUtil.getUuid();
            if (!TextUtils.isEmpty(sUdid)) {
                LogUtil.i(TAG, "getDeviceID() udid new get");
                return new DeviceInfo(sUdid, "UDID");
            }
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("getDeviceID() e: "), TAG);
        }
        LogUtil.i(TAG, "getDeviceInfo get UDID fail, use imei");
        List<String> imeiList = Utils.getImeiList();
        if (!CollectionUtil.isEmptyCollection(imeiList)) {
            sImei = imeiList.get(0);
            return new DeviceInfo(sImei, "UDID");
        } else {
            LogUtil.i(TAG, "getDeviceInfo get Imei fail, use uuid");
            // This fallback reads the persisted UUID directly and neither updates sUuid nor checks
            // UUID_UPDATE_TIME. A UUID generated here is saved under UUID_BUSINESS, so getUuid and
            // the cloud path see it next.
            String uuid = SharedPrefsUtils.getStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                    HiBoardConstants.HIBOARD_PAKAGENAME, UUID_BUSINESS, "");
            if (!TextUtils.isEmpty(uuid)) {
                return new DeviceInfo(uuid, "UUID");
            } else {
                uuid = UUID.randomUUID().toString();
                SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        HiBoardConstants.HIBOARD_PAKAGENAME, UUID_BUSINESS, uuid);
                return new DeviceInfo(uuid, "UUID");
            }
        }
    }

    /**
     * 获取UUID
     *
     * @return DeviceInfo
     */
    public static DeviceInfo getUuid() {
        // lastTime defaults to 0, so the first call always generates a UUID. Example: stored
        // 1,000,000,000 and now 1,432,000,001 give a gap of 432,000,001 > FIVE_DAY, so a new UUID
        // is made; a gap of exactly 432,000,000 keeps the old one.
        long currentTime = System.currentTimeMillis();
        long lastTime = SharedPrefsUtils.getLongPreference(
                HiBoardAppUtils.getInstance().getAppContext(), HiBoardConstants.HIBOARD_PAKAGENAME, UUID_UPDATE_TIME,
                0);
        if (currentTime - lastTime > FIVE_DAY) {
            LogUtil.i(TAG, "over five day and update uuid");
            // The timestamp is written before the UUID, and both go to the same preference file.
            SharedPrefsUtils.setLongPreference(HiBoardAppUtils.getInstance().getAppContext(),
                    HiBoardConstants.HIBOARD_PAKAGENAME, UUID_UPDATE_TIME, currentTime);
            sUuid = UUID.randomUUID().toString();
            SharedPrefsUtils.setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                    HiBoardConstants.HIBOARD_PAKAGENAME, UUID_BUSINESS, sUuid);
        } else {
            // Within the window the in-memory UUID is reused; after a process restart it is
            // reloaded from UUID_BUSINESS through PreferenceStore.
            if (TextUtils.isEmpty(sUuid)) {
                sUuid = PreferenceStore.getString(HiBoardConstants.HIBOARD_PAKAGENAME, UUID_BUSINESS,
                        "");
            } else {
                LogUtil.i(TAG, "uuid not null");
            }
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(sUuid);
        deviceInfo.setDeviceIdType("UUID");
        LogUtil.i(TAG, "get UUID success");
        return deviceInfo;
    }

    /**
     * 判断当前是否是ROm版本
     *
     * @return boolean
     */
    public static synchronized boolean isRomVersion() {
        // The method is synchronized, so the metadata lookup runs for only one thread at a time
        // and the cache is set once.
        if (sIsRomVersion != null) {
            return sIsRomVersion;
        }

        Context context = HiBoardAppUtils.getInstance().getAppContext();
        // A null context, missing metadata or a failed lookup returns false without caching, so a
        // later call tries again.
        if (context == null) {
            LogUtil.w(TAG, "isRomVersion context null");
            return false;
        }

        try {
            BaseBundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // A missing "is_rom_version" key counts as false, and that result is cached.
                sIsRomVersion = metaData.getBoolean("is_rom_version", false);
                LogUtil.i(TAG, "isRomVersion isRom: " + sIsRomVersion);
                return sIsRomVersion;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "isRomVersion error");
        }
        return false;
    }

    /**
     * 将返回按钮的无障碍描述设置为系统的 action_bar_up_description
     *
     * @param upView  返回 View
     * @param context context
     */
    public static void setActionBarUpDes(View upView, Context context) {
        if (upView == null) {
            return;
        }
        // The framework string is looked up by name in system resources; an id of 0 means it was
        // not found, and the description is left unchanged.
        Resources resources = Resources.getSystem();
        int backStringId = resources.getIdentifier("action_bar_up_description", "string", "android");
        if (backStringId > 0) {
            // The text is resolved through the given context, so it follows that context's locale;
            // context must be non-null once the id is found.
            String backString = context.getString(backStringId);
            upView.setContentDescription(backString);
        }
    }

    /**
     * 获取文章图片编码格式
     *
     * @return DecodeFormat 图片编码格式为RGB_565或ARGB_8888
     */
    public static DecodeFormat getNewsImgDecodeFormat() {
        // ROM builds decode news images as RGB_565 (2 bytes per pixel); other builds use ARGB_8888
        // (4 bytes per pixel).
        if (isRomVersion()) {
            return DecodeFormat.PREFER_RGB_565;
        } else {
            return DecodeFormat.PREFER_ARGB_8888;
        }
    }

    /**
     * 从 Context 中查找其所属的 Activity
     *
     * @return Activity，找不到时为 null
     */
    @Nullable
    public static Activity findActivity(Context cntext) {
        // Unwraps ContextWrapper base contexts recursively until an Activity is found; a context
        // that is neither type ends the search with null.
        if (cntext instanceof Activity) {
            return (Activity) cntext;
        } else if (cntext instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) cntext).getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * 判断当前是否支持沉浸式的标准
     *
     * @return true 支持沉浸式
     */
    public static boolean isImmersiveType() {
        // True if the system property ro.config.hw_tint is set, or on any API level above P (28),
        // meaning 29 and later.
        return SystemPropertiesExUtil.getBoolean("ro.config.hw_tint", false)
                || Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    /**
     * 是否为 Android Q 及以上版本
     *
     * @return true Q以上版本
     */
    public static boolean isQVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * These setters overwrite the caches that the getters read first; setting null or empty makes
     * the next getter fetch again.
     */
    public static void setsImei(String sImei) {
        TempUtil.sImei = sImei;
    }

    public static void setsUdid(String sUdid) {
        TempUtil.sUdid = sUdid;
    }

    public static void setsVudid(String sVudid) {
        TempUtil.sVudid = sVudid;
    }
}
