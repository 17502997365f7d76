/*
 * Picks the country or region code sent to cloud, privacy, report and GRS calls. Three of the four
 * getters first ask isChinaArea, which needs the ROM region property to match CHINA and the app's
 * manifest meta-data not to mark the build oversea. Otherwise they fall back to CloudCountryCode
 * and, for some, then to LocaleCountryCode. The oversea flag is read from package meta-data and
 * cached in static fields.
 */
package com.huawei.intelligent.component.library.external.countriesandregions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.CloudCountryCode;
import com.huawei.intelligent.component.library.LocaleCountryCode;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.intelligent.component.library.platform.utils.SystemPropertiesExUtil;

import unnamed.LogMessageBuilder;

/**
 * 国家/地区码
 */
@Keep
public class CountryCodeClient {
    public static final String CHINA = "";
    public static final String RO_PRODUCT_LOCALE_REGION = "ro.product.locale.region";
    /**
     * Read once at class initialisation, as is IS_CHINA_AREA below, so a later change to the
     * property is not seen.
     */
    public static final String ROM_COUNTRY_CODE = SystemPropertiesExUtil.get("ro.product.locale.region", "");

    public static final boolean IS_CHINA_AREA = CHINA.equalsIgnoreCase(ROM_COUNTRY_CODE);
    public static final String TAG = "CountryCodeClient";
    public static boolean mIsOverseaStateUpdated = false;
    public static boolean mIsOversea = false;

    /**
     * get country code for cloud api
     *
     * @return country code
     */
    public static String getCountryCodeForCloud() {
        if (isChinaArea()) {
            return CHINA;
        }
        String result = CloudCountryCode.getServiceCountry();
        if (!TextUtils.isEmpty(result)) {
            LogUtil.i(TAG, "not China rom and return service country");
            return result;
        }
        return LocaleCountryCode.getInstance().getCountryCode();
    }

    /**
     * get country code for privacy api
     *
     * @return country code
     */
    public static String getCountryCodeForPrivacy() {
        // Unlike the cloud path, this one has no China-area shortcut: it tries the service
        // country, then the locale code. The last line only turns a null locale code into an empty
        // string.
        String result = CloudCountryCode.getServiceCountry();
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        String result1 = LocaleCountryCode.getInstance().getCountryCode();
        if (!TextUtils.isEmpty(result1)) {
            return result1;
        }
        return StringUtil.emptyIfNull(result1);
    }

    /**
     * get country code for report
     *
     * @return country code
     */
    public static String getCountryCodeForReport() {
        if (isChinaArea()) {
            return CHINA;
        }
        return getCountryCodeForCloud();
    }

    /**
     * get country code for grs service.
     *
     * @return country code.
     */
    public static String getGrsCountryCodeForReport() {
        if (isChinaArea()) {
            LogUtil.i(TAG, "Is China Rom, return China code");
            return CHINA;
        }
        // Uses the GRS country instead of the service country and has no locale fallback; null
        // becomes an empty string.
        return StringUtil.emptyIfNull(CloudCountryCode.getGrsCountry());
    }

    public static boolean isChinaArea() {
        // Both conditions must hold: a ROM whose region matches CHINA but runs an oversea build
        // gives false.
        return IS_CHINA_AREA && isChinaApp();
    }

    public static boolean isChinaApp() {
        return !isOverseaVersion(HiBoardAppUtils.getInstance().getAppContext());
    }

    public static boolean isOverseaVersion(Context context) {
        // After a successful read, the cached value is returned and context is ignored. An
        // exception leaves the cache unset, so the next call retries, and returns mIsOversea as it
        // stands. Missing meta-data still counts as a read, with the flag unchanged, and a missing
        // "oversea" key reads as false.
        if (mIsOverseaStateUpdated) {
            return mIsOversea;
        }
        try {
            BaseBundle data = context.getPackageManager().
                getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (null != data) {
                mIsOversea = data.getBoolean("oversea");
            }
            mIsOverseaStateUpdated = true;
        } catch (Exception e) {
            mIsOverseaStateUpdated = false;
            LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("isOverseaVersion exception "), TAG);
        }
        return mIsOversea;
    }
}
