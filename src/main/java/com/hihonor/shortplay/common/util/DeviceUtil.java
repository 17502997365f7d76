/*
 * Reads device facts: package version, brand and model strings from system properties and Build,
 * plus screen form factor and dark-theme state. Form-factor checks combine the build
 * characteristics property ("tablet" or "default") with the window aspect ratio from
 * getScreenSize, so a phone with a near-square screen gets pad layout. Dark-mode detection chooses
 * between the configuration night flag and per-user theme properties depending on
 * MagicVersionHelper.getMagicVersion.
 */
package com.hihonor.shortplay.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceUtil {
    public static final String HONOR_PRODUCT = "HONOR";

    public static final String TAG = "DeviceUtil";

    public static final double HEIGHT_WIDTH_MAX_RATIO_TAHITI = 1.33;

    /**
     * Height-to-width ratios strictly between this and HEIGHT_WIDTH_MAX_RATIO_TAHITI count as an
     * unfolded, near-square screen.
     */
    public static final double HEIGHT_WIDTH_MIN_RATIO_TAHITI = 0.75;

    private static final int HEIGHT_WIDTH_RATIO_TAHITI_PRECISION = 100;

    private static final int DEFAULT_SIZE = 0;

    private static final String HONOR_ACCOUNT_BRAND = "1";

    private static final String HONOR_APP_BRAND = "2";

    /**
     * Scales by display density and adds 0.5 before the int cast to round to nearest; for example,
     * 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Same rounding, but scaledDensity also applies the user's font scale.
     */
    public static int sp2px(Context context, float sp) {
        return (int) ((sp * context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    /**
     * Returns the integer versionCode as text, or an empty string for a null context or a missing
     * package.
     */
    public static String getAppVersionCode(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getAppVersionCode", e);
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getAppVersionName", e);
            return "";
        }
    }

    public static String getDeviceAccountBrand() {
        return HONOR_ACCOUNT_BRAND;
    }

    public static String getDeviceAppBrand() {
        return HONOR_APP_BRAND;
    }

    public static String getDeviceBrand() {
        return SystemUtil.SYSTEM_PROPERTIES.get("ro.product.brand", "");
    }

    public static String getDeviceManufacturer() {
        return SystemUtil.SYSTEM_PROPERTIES.get("ro.product.manufacturer", "");
    }

    /**
     * URL-encodes the user-set device name as UTF-8, so spaces become '+'; a missing setting gives
     * an empty string, and the context must be non-null.
     */
    public static String getDeviceName(Context context) {
        String string = Settings.Global.getString(context.getContentResolver(), "device_name");
        String deviceName = "";
        if (string == null) {
            return deviceName;
        }
        try {
            deviceName = URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return deviceName;
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getTerminalType() {
        return getSystemModel();
    }

    public static boolean isPad() {
        return "tablet".equals(SystemUtil.SYSTEM_PROPERTIES.get("ro.build.characteristics", ""));
    }

    public static boolean isPadLayout(Context context) {
        if ((isPhone() && isUnfoldedState(context)) || isPad()) {
            return true;
        }
        return false;
    }

    public static boolean isPhone() {
        return "default".equals(SystemUtil.SYSTEM_PROPERTIES.get("ro.build.characteristics", ""));
    }

    /**
     * Uses ContextHolder's context; if that is null, isUnfoldedState returns false, so any phone
     * then counts as phone layout.
     */
    public static boolean isPhoneLayout() {
        return isPhone() && !isUnfoldedState(ContextHolder.getContext());
    }

    /**
     * Example: a 2200 x 2480 window gives 1.127, rounded to 1.13, which lies between 0.75 and
     * 1.33, so it counts as unfolded; a 1080 x 2400 window gives 2.22 and does not. A zero
     * dimension, including below Android 11 where getScreenSize returns 0, gives false.
     */
    public static boolean isUnfoldedState(Context context) {
        if (context == null) {
            return false;
        }
        int screenWidth = getScreenSize(context, true);
        int screenHeight = getScreenSize(context, false);
        boolean isUnfolded = false;
        if (screenWidth != 0 && screenHeight != 0) {
            // height/width ratio rounded to two decimals
            double round = Math.round(((float) screenHeight / screenWidth) * 100.0f) / 100.0f;
            if (HEIGHT_WIDTH_MIN_RATIO_TAHITI < round && round < HEIGHT_WIDTH_MAX_RATIO_TAHITI) {
                isUnfolded = true;
            }
            return isUnfolded;
        }
        return false;
    }

    /**
     * Uses the maximum window bounds rather than the current window's size; returns 0 below
     * Android 11, for a null context, or on any exception.
     */
    public static int getScreenSize(Context context, boolean isWidth) {
        if (context == null) {
            return 0;
        }
        try {
            Object systemService = context.getSystemService("window");
            if (systemService instanceof WindowManager) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (isWidth) {
                        return ((WindowManager) systemService).getMaximumWindowMetrics().getBounds().width();
                    }
                    return ((WindowManager) systemService).getMaximumWindowMetrics().getBounds().height();
                }
                return 0;
            }
            return 0;
        } catch (Exception e) {
            LogUtil.e(TAG, "getScreenSize error", e);
            return 0;
        }
    }

    /**
     * Magic version 21 or higher uses the configuration night flag. Version 17 or lower without
     * msc.config.tint reads the theme property for user 0, and every other case reads it for the
     * current user.
     */
    public static boolean isDarkModeCompat(Context context) {
        if (context == null) {
            return false;
        }
        if (MagicVersionHelper.getMagicVersion() >= 21) {
            return isNightMode(context);
        }
        if (!SystemUtil.SYSTEM_PROPERTIES.getBoolean("msc.config.tint", false)
                && MagicVersionHelper.getMagicVersion() <= 17) {
            return isDeepDarkThemeMagic8();
        }
        return isDeepDarkTheme();
    }

    /**
     * Compares only the night bits of uiMode, so other uiMode flags do not change the result.
     */
    private static boolean isNightMode(Context context) {
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                Configuration configuration = resources.getConfiguration();
                if (configuration != null && (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The property name carries the current user id, so each user has a separate theme setting.
     */
    public static boolean isDeepDarkTheme() {
        return "dark".equals(SystemPropertiesEx.get("persist.deep.theme_" + ActivityManagerEx.getCurrentUser()));
    }

    public static boolean isDeepDarkThemeMagic8() {
        return "dark".equals(SystemUtil.SYSTEM_PROPERTIES.get("persist.deep.theme_0"));
    }

    /**
     * Returns false for a null context or resources and for any orientation other than landscape.
     */
    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
