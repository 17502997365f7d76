/*
 * Collects static helpers used across the component: device and ROM checks, region and language
 * tests, screen margin and bar sizing, brightness and volume control, device-id retrieval, and
 * opening a system search through several fallbacks. Many helpers reach system services,
 * PackageManager metadata, Settings or SharedPreferences through the application context from
 * HiBoardAppUtils, so that context must exist before they run. Several answers are cached in
 * mutable static fields and are never refreshed once set: device ids, navigation bar height, easy
 * mode, the oversea flag, the app id and the last click time. Every search entry point starts with
 * openSearchCommon and then chooses a deep-link URI, the search app's direct activity, the
 * launcher's drop-down search or a web search intent. Device ids come from an asynchronous HMS TSS
 * request whose callbacks write the static fields, the TempUtil copies and SharedPreferences.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdResp;
import com.huawei.hms.support.api.tss.HmsTss;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.CountryCodeSp;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.library.FileLabelUtil;
import com.huawei.intelligent.component.library.SettingsCompat;
import com.huawei.intelligent.component.library.base.constant.BaseConstant;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.PackageUtils;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.base.util.security.EncryptHelper;
import com.huawei.intelligent.component.library.platform.utils.ActionBarExUtil;
import com.huawei.intelligent.component.library.platform.utils.RomUtil;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;
import com.huawei.intelligent.component.library.platform.utils.SystemPropertiesExUtil;
import com.huawei.intelligent.component.library.platform.utils.UserHandleExUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BooleanTagLogger;
import unnamed.LogFormatter;
import unnamed.LogMessageBuilder;
import unnamed.MessageFormatter;

/**
 * 工具类
 *
 */
@Keep
public class Utils {
    /**
     * The four entity strings below are undone by unEscapeCharacter, which replaces them in the
     * order quot, lt, gt, amp.
     */
    public static final String BASE_AMP = "&amp;";

    public static final String BASE_GT = "&gt;";

    public static final String BASE_LT = "&lt;";

    public static final String BASE_QUOT = "&quot;";

    public static final String CHINA_CODE = "CN";

    public static final String CHINESE_CODE = "zh";

    public static final String CHINESE_TAG = "zh-Hans-CN";

    /**
     * Used in place of an empty query in openChromeSearch, so the web search intent always carries
     * a non-empty QUERY extra.
     */
    public static final String CHROME_QUERY_SPACE = " ";

    public static final String DB_DARK_THEME = "power_save_theme_status";

    /**
     * Scale 1.0 is the baseline: isDefaultFont is true only above it, and getSystemFontScale falls
     * back to it when resources or configuration are null.
     */
    public static final float DEFAULT_FONT_SCALE = 1f;

    /**
     * sEasyMode uses these three values as a cache. -1 means not read yet, so isEasyMode queries
     * Settings once and then stores 0 or 1.
     */
    public static final int EASYMODE_FALSE = 0;

    public static final int EASYMODE_NOT_INIT = -1;

    public static final int EASYMODE_TRUE = 1;

    /**
     * Settings.System keys read by isEasyMode. EASY_MODE_KEY2 is checked first, and either key
     * equal to 1 counts as easy mode.
     */
    public static final String EASY_MODE_KEY1 = "simple_mode";

    public static final String EASY_MODE_KEY2 = "new_simple_mode";

    /**
     * Fraction of the screen width used as the side margin for big-screen portrait tablets and
     * expanded Tahiti devices. For example, 2000 px gives Math.round(250.0) = 250.
     */
    public static final float EIGHTH_MARGIN_SCALE = 0.125f;

    public static final String EMUI = "EMUI";

    public static final String EXTRA_PREF_DEFAULT_VALUE = "PREF_DEFAULT_VALUE";

    public static final String HARMONY_UI = "harmony";

    public static final int INT_VALUE_EIGHT = 8;

    public static final int INT_VALUE_SEVEN = 7;

    public static final int MAX_RUNNING_TASK_NUM = 1;

    /**
     * isFastClick reports a click as fast when it comes more than 0 and less than this many
     * milliseconds after the previous call.
     */
    public static final int MIN_CLICK_DELAY_TIME = 500;

    public static final int NUM_255 = 255;

    public static final int SECOND = 1000;

    /**
     * Holds a colon, the separator that formatTime puts between hours, minutes and seconds.
     */
    public static final String SEMICOLON = ":";

    public static final String SN_BUSINESS = "sn_business";

    /**
     * isSuperLargeFont returns true for a system font scale of 1.75 or more.
     */
    public static final float SUPER_LARGE_FONT = 1.75f;

    public static final String TAG = "Utils";

    public static final String VERSION_CODE = "versionCode";

    public static final String VUDID_BUSINESS = "vudid_business";

    public static final String IMEI_BUSINESS = "imei_business";

    public static final String IMEISTR_BUSINESS = "imeistr_business";

    public static final String KOREA_CODE = "KP";

    /**
     * Time of the last isFastClick call, in epoch milliseconds. The initial 0 makes the first
     * call's interval huge, so that call never counts as fast.
     */
    public static long sLastClickTime = 0L;

    /**
     * Lite版本.
     */
    public static final boolean IS_LITE_PRODUCT;

    /**
     * harmonyos版本.
     */
    public static final boolean IS_HARMONY_OS;

    /**
     * Read once at class load, so later changes to the property are not seen by IS_CHINA_AREA or
     * any region check built on it.
     */
    public static final String ROM_COUNTRY_CODE = SystemPropertiesExUtil
        .get("ro.product.locale.region", "");

    /**
     * 是否国内ROM,国内版本为true,海外版本为false
     */
    public static final boolean IS_CHINA_AREA = CHINA_CODE.equalsIgnoreCase(ROM_COUNTRY_CODE);

    /**
     * Compile-time constant 60 * 60 * 1000 = 3,600,000 ms. The forward reference to MINUTE is
     * legal because both are constant expressions, so the value is fixed before any code runs.
     */
    public static final int HOURS = 60 * Utils.MINUTE;

    public static final int INIT_VALUE = -1;

    public static final int INT_VALUE_FOUR = 4;

    public static final int INT_VALUE_TWENTY = 20;

    public static final String RO_PRODUCT_LOCALE_REGION = "ro.product.locale.region";

    /**
     * 60 * 1000 = 60,000 ms. formatTime treats its input as milliseconds and uses these units.
     */
    public static final int MINUTE = 60 * SECOND;

    public static final float SIXTH_MARGIN_SCALE = 0.167f;

    public static final float VALUE_TWELVE_F = 12f;

    public static final float VALUE_TWO_F = 2f;

    public static final float VALUE_ZERO_EIGHT_SEVEN_FIVE_F = 0.875f;

    public static final float VALUE_ZERO_SEVEN_FIVE_F = 0.75f;

    /**
     * sImei, sUdid and sVudid cache device ids in memory. The success callback in obtainVudid
     * fills them, and getDeviceId, isUDIDValid and getVudid read them first.
     */
    public static String sImei;

    /**
     * Set to true once an IMEI-type response arrives. After that, obtainVudid makes no further
     * requests for the rest of the process.
     */
    public static boolean getIMEIFromSDKOK = false;

    /**
     * A capacity of 16 with the default 0.75 load factor allows 12 entries before a resize, which
     * is enough for the 8 entries added below.
     */
    public static final int WHITE_PACKAGES_CAPACITY = 16;

    public static String sUdid;

    public static String sVudid;

    /**
     * -1 means not measured yet. getNavigationBarHeight stores its first result here, even 0, and
     * returns it for every later call whatever the orientation.
     */
    public static int sNavigationBarHeight = -1;

    public static int sEasyMode = EASYMODE_NOT_INIT;

    /**
     * Returned as-is by isHiboardAvailable. Nothing in this class changes it.
     */
    public static boolean sIsHiboardAvailable = true;

    /**
     * mIsOversea holds the manifest oversea flag, and mIsOverseaStateUpdated marks that it was
     * read. isOverseaVersion keeps querying PackageManager until one read succeeds.
     */
    public static boolean mIsOversea = false;

    public static boolean mIsOverseaStateUpdated = false;

    /**
     * Caches the HMS app id from the manifest for isDevEnv. An empty value makes isDevEnv look it
     * up again.
     */
    public static String mAppId = "";

    /**
     * Maps process names to 1. Only the presence of a key carries meaning here.
     */
    public static Map<String, Integer> sWhitePackagesMap = new HashMap<>(WHITE_PACKAGES_CAPACITY);

    static {
        // Field initializers run in textual order before this block, so the map already exists
        // here. IS_LITE_PRODUCT and IS_HARMONY_OS are blank finals, and this block assigns each
        // exactly once at class load.
        sWhitePackagesMap.put("com.huawei.ohosintelligent", 1);
        sWhitePackagesMap.put("com.huawei.ohosintelligent.express", 1);
        sWhitePackagesMap.put("com.huawei.ohosintelligent.hotapplication", 1);
        sWhitePackagesMap.put("com.huawei.ohosintelligent.servicenum", 1);
        sWhitePackagesMap.put("com.huawei.intelligent", 1);
        sWhitePackagesMap.put("com.huawei.intelligent:intelligentService", 1);
        sWhitePackagesMap.put("com.huawei.intelligent:web", 1);
        sWhitePackagesMap.put("com.huawei.intelligent:beta", 1);

        IS_LITE_PRODUCT = SystemPropertiesExUtil.getBoolean("ro.build.hw_emui_lite.enable", false);

        // Runs the reflective isHarmonyUI check once. A later direct call of isHarmonyUI repeats
        // the reflection instead of reading this field.
        IS_HARMONY_OS = isHarmonyUI();
    }

    /**
     * 打开应用前，校验应用是否已安装并且版本不低于所要求的版本
     *
     * @param versionJson versionjson
     * @param packageName 包名
     * @return 校验结果
     */
    public static boolean checkCanOpenApp(final String versionJson, final String packageName) {
        // The minimum stays "0" when the JSON has no versionCode. For example,
        // {"versionCode":"120"} yields "120" and {} yields "0". The comparison itself happens in
        // AppOpenHelper.checkAppVersion.
        String minVersionCode = "0";
        // A missing version requirement, like unparsable JSON below, lets the app open with no
        // version check at all.
        if (TextUtils.isEmpty(versionJson)) {
            return true;
        }
        try {
            JSONObject versionJSONObject = new JSONObject(versionJson);
            if (versionJSONObject.has(VERSION_CODE)) {
                minVersionCode = versionJSONObject.optString(VERSION_CODE);
                LogUtil.e(TAG, "checkCanOpenApp versionCode: " + minVersionCode);
            }
        } catch (JSONException e) {
            LogMessageBuilder.logError(e,
                LogMessageBuilder.begin("checkCanOpenApp versionJSONObject error, "), TAG);
            return true;
        }
        return AppOpenHelper
            .checkAppVersion(HiBoardAppUtils.getInstance().getAppContext(), packageName,
                minVersionCode);
    }

    /**
     * Divides with BigDecimal built from each double's string form, rounds half up to scale
     * digits, then truncates to int. For example, 7 / 2 at scale 0 gives 4, while at scale 1 it
     * gives 3.5 and then 3.
     */
    public static int div(double dividend, double divisor, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                "The scale must be a positive integer or zero");
        }
        // A divisor within 1e-10 of zero returns 0 instead of letting BigDecimal throw
        // ArithmeticException.
        if (Math.abs(divisor - 0) < 1.0E-10) {
            return 0;
        }
        BigDecimal bigDividend = new BigDecimal(Double.toString(dividend));
        BigDecimal bigDivisor = new BigDecimal(Double.toString(divisor));
        return bigDividend.divide(bigDivisor, scale, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Uses the same rounding as div but keeps the fraction as a float, e.g. divFloat(1, 3, 2)
     * gives 0.33. A near-zero divisor returns 0 and a negative scale throws
     * IllegalArgumentException.
     */
    public static float divFloat(double dividend, double divisor, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                "The scale must be a positive integer or zero");
        }
        if (Math.abs(divisor - 0) < 1.0E-10) {
            return 0;
        }
        BigDecimal bigDividend = new BigDecimal(Double.toString(dividend));
        BigDecimal bigDivisor = new BigDecimal(Double.toString(divisor));
        return bigDividend.divide(bigDivisor, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 小时 h 分钟 m 秒 s
     *
     * @param time 播放音频的时间
     * @return 音频播放时间的格式：x:x:x || x:x
     */
    public static String formatTime(int time) {
        // time is in milliseconds, and each step removes the larger units. For example, 3,725,000
        // ms gives 1 h, 2 min, 5 s and prints "01:02:05", while 65,000 ms prints "01:05" because a
        // zero hour part is dropped.
        int hour = time / HOURS;
        int minute = (time - hour * HOURS) / MINUTE;
        int second = (time - hour * HOURS - minute * MINUTE) / SECOND;
        // Pads each part to at least two digits. An hour count of 100 or more prints in full.
        NumberFormat numberFormat = new DecimalFormat("00");
        StringBuilder timeDisplay = new StringBuilder(16);
        if (hour <= 0) {
            timeDisplay.append(numberFormat.format(minute)).append(SEMICOLON)
                .append(numberFormat.format(second));
        } else {
            timeDisplay.append(numberFormat.format(hour)).append(SEMICOLON)
                .append(numberFormat.format(minute)).append(SEMICOLON)
                .append(numberFormat.format(second));

        }
        return timeDisplay.toString();
    }

    /**
     * Returns the window's own brightness in the range 0..1. When the window sets none (-1, the
     * platform's use-system value), it converts the system setting from its 0..255 scale instead,
     * so 128 becomes about 0.502.
     */
    public static float getActivityBrightness(Activity activity) {
        float brightnessValue = activity.getWindow().getAttributes().screenBrightness;
        if (brightnessValue == -1F) {
            brightnessValue = (float) (getSysBrightness(activity) * 1.0 / 255);
        }
        return brightnessValue;
    }

    /**
     * Builds a one-shot AnimationDrawable that shows every frame for duration ms. Ids whose
     * drawable is missing are logged and skipped, so the result may have fewer frames than
     * frameIds, or none. The context is used only for logging.
     */
    public static AnimationDrawable getAnimationDrawableByIds(Context context, int[] frameIds,
        int duration) {
        AnimationDrawable animatedDrawable = new AnimationDrawable();
        for (int frameRes : frameIds) {
            Drawable frameDrawable = ResourceUtil.getDrawable(frameRes);
            if (frameDrawable == null) {
                LogUtil.i(TAG, MessageFormatter.concat("getAnimationDrawableByIds frame is null, id: ",
                    frameRes, "packageName: ").append(context.getPackageName()).toString());
                continue;
            }
            animatedDrawable.addFrame(frameDrawable, duration);
        }
        animatedDrawable.setOneShot(true);
        return animatedDrawable;
    }

    /**
     * 获取应用程序versionCode
     *
     * @param context     context
     * @param packageName 包名
     * @return 错误返回-1
     */
    public static int getAppVersionCode(@NonNull Context context, String packageName) {
        // GET_CONFIGURATIONS is passed, but only versionCode is read. A package that is not
        // installed yields -1.
        try {
            return context.getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getAppVersionCode() CodeNotFound." + e);
        }
        return -1;
    }

    /**
     * 获取应用程序versionName
     *
     * @param context     context
     * @param packageName 包名
     * @return 错误返回empty
     */
    public static Optional<String> getAppVersionName(@NonNull Context context,
        String packageName) {
        // A package that is not installed gives Optional.empty() instead of an exception.
        try {
            return Optional.of(context.getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getAppVersionName() NameNotFound." + e);
        }
        return Optional.empty();
    }

    /**
     * Returns the short name of the default time zone, always in its standard-time form because
     * daylight is false.
     */
    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Reads the music stream. A missing or unexpected service gives 0. getMaxVolume and
     * setCurrentVolume also target STREAM_MUSIC, so the three agree.
     */
    public static int getCurrentVolume(Context context) {
        Object service = context.getSystemService(Context.AUDIO_SERVICE);
        if (!(service instanceof AudioManager)) {
            return 0;
        }
        AudioManager audioManager = (AudioManager) service;
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取DeviceId
     *
     * @return String
     */
    public static String getDeviceId() {
        // A non-empty UDID cached by an earlier call, by isUDIDValid or by the TSS callback is
        // returned without another ROM query.
        if (!TextUtils.isEmpty(sUdid)) {
            LogUtil.d(TAG, "getDeviceId has got before");
            return sUdid;
        }
        try {
            // The ROM result is stored even when it is empty, so a failed lookup is tried again on
            // the next call.
            sUdid = RomUtil.getUuid();
            if (!TextUtils.isEmpty(sUdid)) {
                return sUdid;
            }
            LogUtil.w(TAG, "getDeviceId udid is invalid");
        } catch (SecurityException | IllegalArgumentException e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.begin("getDeviceId e "), TAG);
        }
        // Fallback value returned when no UDID can be read. It is not cached.
        return "0000000000000000000000000000000000000000000000000000000000000000";
    }

    /**
     * 获取编码的热词
     *
     * @param hotWord 热词内容
     * @return 编码后的String
     */
    public static String getEncodedHotWord(String hotWord) {
        // Form-encodes the word as UTF-8 for a URL query, e.g. "a b&c" becomes "a+b%26c". If
        // encoding fails, the raw word is returned.
        String encodedWord = hotWord;
        try {
            encodedWord = URLEncoder.encode(hotWord, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.w(TAG, LogMessageBuilder.begin("getEncodedHotWord UnsupportedEncodingException ")
                .append(e.getMessage()).toString());
        }
        return encodedWord;
    }

    public static boolean getImprovementProgramBoolean() {
        boolean settingValue = true;
        // 非中国地区直接返回true
        if (isChinaArea()) {
            // 是否勾选
            boolean defPre = SharedPrefsUtils
                .getBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                    HiBoardConstants.HIBOARD_PAKAGENAME, "settings_improvement_program", true);
            // 是否打开服务开关
            boolean isConfigSwitchOpen = ConfigManager.getInstance().getSwitchByType("simplified");
            // Inside the China area the result is true only when the stored preference, which
            // defaults to true, is on and the simplified config switch is off.
            settingValue = defPre && !isConfigSwitchOpen;
        }
        return settingValue;
    }

    /**
     * 横屏适配，获取导航条的高度
     */
    public static int getLandScapeNavHeight(Context context) {
        // Returns 0 while the navigation bar is hidden. Otherwise it returns the cached navigation
        // bar height.
        int navBarHeight = 0;
        if (ScreenUiUtils.isNavigationBarShown()) {
            navBarHeight = getNavigationBarHeight(context, Configuration.ORIENTATION_LANDSCAPE);
        }
        LogFormatter.format("getLandScapeNavHeight navHeight = ", navBarHeight, TAG);
        return navBarHeight;
    }

    /**
     * 获取当前系统语言和地区 比如中国：zh_CN
     */
    public static String getLanguage() {
        // Joins language and country with an underscore, e.g. en_US. A locale without a country
        // gives "en_".
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return language + "_" + country;
    }

    public static int getMarginStartAndEnd() {
        // Devices whose main view cannot rotate always use the phone portrait margin. Other
        // devices choose the Tahiti or tablet rules from the real screen width and the main view
        // orientation.
        if (ScreenUiUtils.isHiBoardMainViewDisabledRotate()) {
            LogUtil.i(TAG, "getMarginStartAndEnd getPhonePortMargin()");
            return getPhonePortMargin();
        }
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        int width = ScreenUiUtils.getRealScreenWidth();
        int orientation = ScreenUiUtils.getMainViewOrientation();
        int height = getNavigationBarHeight(context, orientation);
        int orientationPortMargin = context.getResources()
            .getDimensionPixelSize(R.dimen.ui_16_dp);
        // Tahiti devices take precedence over the tablet rules.
        if (DeviceManagerUtils.isTahiti()) {
            LogUtil.i(TAG, "getMarginStartAndEnd getTahitiMargin()");
            return getTahitiMargin(width);
        }
        LogUtil.i(TAG, "getMarginStartAndEnd getTabletMargin()");
        return getTabletMargin(width, orientation, ScreenUiUtils.isNavigationBarShown(), height,
            orientationPortMargin);
    }

    /**
     * 获取最大音量
     *
     * @param context context
     * @return 最大音量
     */
    public static int getMaxVolume(Context context) {
        // Upper bound for setCurrentVolume on the music stream. It is 0 when the audio service is
        // unavailable.
        Object service = context.getSystemService(Context.AUDIO_SERVICE);
        if (!(service instanceof AudioManager)) {
            return 0;
        }
        AudioManager audioManager = (AudioManager) service;
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * A null context returns 0 without caching. Otherwise the first measured height is cached in
     * sNavigationBarHeight and served to every later caller.
     */
    public static int getNavigationBarHeight(Context context, int orientation) {
        if (context == null) {
            LogUtil.e(TAG, "getNavigationBarHeight context is null!");
            return 0;
        }
        if (sNavigationBarHeight != -1) {
            return sNavigationBarHeight;
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen. getDimensionPixelSize then
        // throws NotFoundException, and height stays 0.
        int resourceId = resources.getIdentifier("navigation_bar_height",
            "dimen", "android");
        int height = 0;
        try {
            height = resources.getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            LogUtil.e(TAG,
                LogMessageBuilder.begin(
                    "getNavigationBarHeight NotFound: ").append(e.getMessage()).toString());
        }
        sNavigationBarHeight = height;
        LogUtil.d(TAG, "getNavigationBarHeight height=" + height);
        return height;
    }

    /**
     * 获取手机竖屏状态的边距大小
     */
    public static int getPhonePortMargin() {
        // Converts 4 dp to pixels. For example, a density of 2.75 gives 11.0, which truncates to
        // 11 px.
        int phoneMargin = Double
            .valueOf(INT_VALUE_FOUR * ScreenUiUtils.getScreenDensity())
            .intValue();
        LogFormatter.format("getPhonePortMargin phoneMargin = ", phoneMargin, TAG);
        return phoneMargin;
    }

    /**
     * 获取后台运行进程名字
     *
     * @param context context
     * @param pid     pid
     * @return 进程名字
     */
    public static Optional<String> getProcessName(Context context, int pid) {
        // Scans the running processes visible to this app and returns the name of the first one
        // whose pid matches. No match, a null process list or a missing service gives empty.
        ActivityManager manager = uncheckedCast(context.getSystemService(Context.ACTIVITY_SERVICE));
        if (manager == null) {
            LogUtil.w(TAG, "get ActivityManager failed");
            return Optional.empty();
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        if (runningApps == null) {
            LogUtil.w(TAG, "get runningApps failed");
            return Optional.empty();
        }
        Iterator<ActivityManager.RunningAppProcessInfo> iter = runningApps.iterator();
        while (iter.hasNext()) {
            ActivityManager.RunningAppProcessInfo procInfo = iter.next();
            if (procInfo.pid == pid) {
                LogUtil.d(TAG,
                    LogMessageBuilder.begin("procInfo.processName = ").append(procInfo.processName)
                        .append(" ,procInfo.pid = ").append(procInfo.pid).toString());
                return Optional.ofNullable(procInfo.processName);
            }
        }
        return Optional.empty();
    }

    /**
     * 获取进程pid
     *
     * @param context     上下文
     * @param processName 进程名称
     * @return int
     */
    public static int getProcessPid(Context context, String processName) {
        // 0 is the not-found value here: it is returned for a null context, an empty name, a
        // missing service or an empty process list.
        if (context == null || TextUtils.isEmpty(processName)) {
            return 0;
        }
        ActivityManager am = context.getSystemService(ActivityManager.class);
        if (am == null) {
            return 0;
        }
        List<ActivityManager.RunningAppProcessInfo> activityProcesses = am.getRunningAppProcesses();
        if (activityProcesses == null || activityProcesses.size() == 0) {
            return 0;
        }
        for (ActivityManager.RunningAppProcessInfo next : activityProcesses) {
            // Requiring this app's uid keeps a same-named process from another app from matching.
            // isMainProcess relies on this result.
            if (TextUtils.equals(next.processName, processName)
                && next.uid == android.os.Process.myUid()) {
                return next.pid;
            }
        }

        return 0;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the platform status_bar_height dimen. If the identifier is 0, the lookup throws
        // NotFoundException and 0 is returned.
        int statusHeight = 0;
        if (context == null) {
            LogUtil.e(TAG, "getStatusBarHeight context is null!");
            return 0;
        }

        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        try {
            statusHeight = resources.getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            LogUtil.e(TAG,
                LogMessageBuilder.begin("getStatusBarHeight NotFoundException: e=")
                    .append(e.getMessage()).toString());
        }
        return statusHeight;
    }

    /**
     * 获取系统当前的亮度
     *
     * @param activity 当前的上下文
     * @return 屏幕亮度
     */
    public static int getSysBrightness(Context activity) {
        // Returns the raw system brightness, which getActivityBrightness divides by 255. It is 0
        // if the setting is missing.
        int screenBrightness = 0;
        try {
            screenBrightness = Settings.System
                .getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            LogUtil.e(TAG, "An error occurred when obtaining the brightness");
        }
        return screenBrightness;
    }

    public static float getSystemFontScale(Context context) {
        // Null resources or configuration fall back to scale 1.0. In that case isDefaultFont and
        // isSuperLargeFont both return false.
        Resources resources = context.getResources();
        if (resources == null) {
            return DEFAULT_FONT_SCALE;
        }

        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return DEFAULT_FONT_SCALE;
        }

        return configuration.fontScale;
    }

    /**
     * 平板-获取左右边距
     *
     * @param screenWidth 屏幕宽度
     * @param orientation 屏幕方向
     * @param isNavShown  是否有导航栏
     * @param navHeight   导航栏高度
     * @return 边距
     */
    public static int getTabletMargin(int screenWidth, int orientation, boolean isNavShown,
        int navHeight, int orientationPortMargin) {
        // Worked example for a 2000 px wide landscape screen with a 100 px navigation bar and a 48
        // px port margin. Small type with the bar shown: content 1900, (1900 - 1425) / 2 + 48 =
        // 285. Small without the bar: (2000 - 1425) / 2 + 48 = 335. Big: round(2000 * 0.167) =
        // 334.
        int marginValue = 0;
        // Screen types 0, 1 and 2 select small, middle and big. Any other type, or an orientation
        // that is neither landscape nor portrait, leaves the margin at 0.
        int screenTypeByInch = ScreenUiUtils.getScreenTypeByInch();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.i(TAG, "getTabletMargin ORIENTATION_LANDSCAPE");
            // 0: 小屏 1: 中屏 2: 大屏
            if (screenTypeByInch == 0) {
                BooleanTagLogger.logBoolean("getTabletMargin type small isNavShown = ", isNavShown, TAG);
                if (isNavShown) {
                    int contentWidth = screenWidth - navHeight;
                    marginValue = Double
                        .valueOf((contentWidth - contentWidth * VALUE_ZERO_SEVEN_FIVE_F) / VALUE_TWO_F
                            + orientationPortMargin)
                        .intValue();
                } else {
                    marginValue = Double.valueOf((screenWidth - (screenWidth - navHeight)
                        * VALUE_ZERO_SEVEN_FIVE_F) / VALUE_TWO_F + orientationPortMargin)
                        .intValue();
                }
            } else if (screenTypeByInch == 1) {
                BooleanTagLogger.logBoolean("getTabletMargin type middle isNavShown = ", isNavShown, TAG);
                if (isNavShown) {
                    int contentWidth = screenWidth - navHeight;
                    // The middle type centres content at 8/12 of the width and adds no port
                    // margin. The int multiplication by 8 runs before the float division: 1900 * 8
                    // = 15200, / 12 = 1266.7, so the margin is (1900 - 1266.7) / 2 = 316.
                    marginValue = Double.valueOf((contentWidth - contentWidth * INT_VALUE_EIGHT
                        / VALUE_TWELVE_F) / VALUE_TWO_F).intValue();
                } else {
                    marginValue = Double.valueOf((screenWidth - (screenWidth - navHeight)
                        * INT_VALUE_EIGHT / VALUE_TWELVE_F) / VALUE_TWO_F).intValue();
                }
            } else if (screenTypeByInch == 2) {
                LogUtil.i(TAG, "getTabletMargin type big");
                marginValue = Math.round(screenWidth * SIXTH_MARGIN_SCALE);
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil.i(TAG, "getTabletMargin ORIENTATION_PORTRAIT");
            if (screenTypeByInch == 2) {
                LogUtil.i(TAG, "getTabletMargin type big");
                // Big portrait screens use an eighth of the width, e.g. 1600 px gives 200. Small
                // and middle types use 4 dp, like getPhonePortMargin.
                marginValue = Math.round(screenWidth * EIGHTH_MARGIN_SCALE);
            } else {
                LogUtil.i(TAG, "getTabletMargin type middle or small");
                marginValue = Double
                      .valueOf(INT_VALUE_FOUR * ScreenUiUtils.getScreenDensity())
                      .intValue();
            }
        }
        LogFormatter.format("getTabletMargin tabletMargin = ", marginValue, TAG);
        return marginValue;

    }

    /**
     * Expanded Tahiti devices use an eighth of the width, e.g. round(2200 * 0.125) = 275. Other
     * Tahiti states use the phone portrait margin.
     */
    public static int getTahitiMargin(int screenWidth) {
        int tahitiMargin = 0;
        if (DeviceManagerUtils.isTahitiExpand()) {
            tahitiMargin = Math.round(screenWidth * EIGHTH_MARGIN_SCALE);
            LogFormatter.format("getTahitiMargin tahitiExpandMargin = ", tahitiMargin, TAG);
        } else {
            tahitiMargin = getPhonePortMargin();
        }
        return tahitiMargin;
    }

    /**
     * Reads the version code of the HiBoard package, not of the calling app. A null context or an
     * uninstalled package gives 0, unlike the -1 from getAppVersionCode.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        if (context == null) {
            return versionCode;
        }
        try {
            versionCode = context.getPackageManager()
                .getPackageInfo(HiBoardConstants.HIBOARD_PAKAGENAME,
                    PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG,
                LogMessageBuilder.begin("getVersionCode NameNotFoundException: ")
                    .append(e.toString()).toString());
        }
        return versionCode;
    }

    /**
     * Looks in order at the memory cache, then SharedPreferences, then an asynchronous TSS request
     * in the China region. The request's result reaches only later calls, so this call returns
     * whatever was found so far. Each value found is copied into TempUtil.sVudid.
     */
    public static Optional<String> getVudid() {
        if (!StringUtil.isEmptyString(sVudid)) {
            TempUtil.sVudid = sVudid;
            return Optional.ofNullable(sVudid);
        }

        sVudid = SharedPrefsUtils
            .getStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                HiBoardConstants.HIBOARD_PAKAGENAME, VUDID_BUSINESS, "");

        if (StringUtil.isEmptyString(sVudid)) {
            if (isChinaRegion()) {
                // obtainVudid returns at once when a UDID is already valid or an IMEI was
                // received, so this may send no VUDID request.
                obtainVudid();
            }
        } else {
            TempUtil.sVudid = sVudid;
        }
        return Optional.ofNullable(sVudid);
    }

    /**
     * 判断全局是否都支持deeplink
     *
     * @return True is supported
     */
    public static boolean isAllSupportDeepLink() {
        // Reads the all_support_deeplink metadata flag of the search app. An uninstalled app, null
        // info or missing metadata all mean false.
        ApplicationInfo info = null;
        final String hisearchPack = "com.huawei.search";
        try {
            info = HiBoardAppUtils.getInstance().getAppContext().getPackageManager()
                .getApplicationInfo(hisearchPack, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, LogMessageBuilder.begin("isAllSupportDeepLink NameNotFoundException ")
                .append(e.getMessage()).toString());
            return false;
        }
        if (info == null) {
            return false;
        }
        final Bundle bundle = info.metaData;
        if (bundle == null) {
            LogUtil.w(TAG, "isAllSupportDeepLink bundle is null");
            return false;
        }
        return bundle.getBoolean("all_support_deeplink", false);
    }

    /**
     * True when either the legacy integer preference equals 1 or the newer boolean preference is
     * set. Both are read from the default preference file.
     */
    public static boolean isChildAccountMode(Context context) {
        int originChildModeValue = SharedPrefsUtils
            .getIntegerPreference(context, "default", "domestic_child_mode", 0);
        int newChildModeValue = 1;
        boolean isChildMode = SharedPrefsUtils
            .getBooleanPreference(context, "default", "child_mode_key", false);
        return originChildModeValue == newChildModeValue || isChildMode;
    }

    /**
     * An empty signed country code counts as China. Otherwise only "cn", in any letter case,
     * matches.
     */
    public static boolean isChinaCode() {
        String countryCode = CountryCodeSp.getSignedCountryCode();
        if (StringUtil.isEmptyString(countryCode)) {
            return true;
        }
        return "cn".equalsIgnoreCase(countryCode);
    }

    public static boolean isChineseLanguage() {
        final String systemLanaguage = Locale.getDefault().getLanguage();
        final String chinese = "zh";
        return chinese.equalsIgnoreCase(systemLanaguage);
    }

    /**
     * The full language tag must equal zh-Hans-CN, ignoring case, so a locale tagged zh-CN without
     * a script does not match. From Android N on, the first locale in the list is used.
     */
    public static boolean isChineseLanguageCN(Context context) {
        boolean isChineseCN = false;
        final String chineseCN = "zh-Hans-CN";
        String systemLanaguage = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemLanaguage = context.getResources().getConfiguration().getLocales().get(0)
                .toLanguageTag();
        } else {
            systemLanaguage = context.getResources().getConfiguration().locale.toLanguageTag();
        }
        if (systemLanaguage.equalsIgnoreCase(chineseCN)) {
            isChineseCN = true;
        }
        return isChineseCN;
    }

    /**
     * 根据Configuration 判断手机是否配置了暗黑模式
     *
     * @param context 上下文
     * @return 是否配置了暗黑模式的标识 true--手机开启了暗黑模式 false--手机未开启暗黑模式
     */
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }

        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }

        // Only the night bits of uiMode are compared, so other UI mode bits do not affect the
        // result.
        boolean isDarkMode = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK)
            == Configuration.UI_MODE_NIGHT_YES;
        LogUtil.i(TAG, "isDarkMode: " + isDarkMode, true);
        return isDarkMode;
    }

    /**
     * 根据系统参数获取智能省电参数状态
     *
     * @param context 上下文
     * @return 是否配置了智能省电参数状态 true--开启 false--未开启
     */
    public static boolean isDarkSaveMode(Context context) {
        // Returns false without reading settings for a null context or when TempUtil.isQVersion()
        // is true. Otherwise the per-user power_save_theme_status value must equal 1.
        if (context == null || TempUtil.isQVersion()) {
            return false;
        }
        int isDarkMode = SettingsCompat.getInt(context.getContentResolver(), DB_DARK_THEME, 0,
            UserHandleExUtil.getUserCurrent());
        boolean result = false;
        if (isDarkMode == 1) {
            result = true;
        }
        BooleanTagLogger.logBoolean("isDarkSaveMode = ", result, TAG);
        return result;
    }

    /**
     * 判断是开发环境还是生产环境
     *
     * @return true是开发环境
     */
    public static boolean isDevEnv() {
        // mAppId is matched by substring against the development id first, then the production id.
        // An id that matches neither, or any failure while reading metadata, yields false.
        final String prodAppId = "PROD_APP_ID_PLACEHOLDER";
        final String dtsAppId = "DEV_APP_ID_PLACEHOLDER";
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        ApplicationInfo appInfo = null;

        try {
            // Only a successful read is cached. While mAppId stays empty, every call queries
            // PackageManager again.
            if (TextUtils.isEmpty(mAppId)) {
                appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                mAppId = appInfo.metaData.getString("com.huawei.hms.client.appid");
            }

            if (mAppId.contains(dtsAppId)) {
                return true;
            }

            if (mAppId.contains(prodAppId)) {
                return false;
            }
        } catch (Throwable e) {
            LogUtil.i(TAG, "get appid error");
        }

        return false;
    }

    /**
     * 是否简易模式
     *
     * @return boolean 是否简易模式 true是简易模式
     */
    public static boolean isEasyMode() {
        // Once resolved to 0 or 1, the answer is served from sEasyMode for the rest of the
        // process, so a later settings change is not seen.
        if (sEasyMode == EASYMODE_TRUE) {
            return true;
        } else if (sEasyMode == EASYMODE_FALSE) {
            return false;
        }

        Context context = HiBoardAppUtils.getInstance().getAppContext();
        if (context == null) {
            LogUtil.i(TAG, "isEasyMode error ");
            return false;
        }

        // The newer key wins. The older key is consulted only when the newer one is not 1, and a
        // missing key reads as 0.
        int isEasyModeInt = Settings.System
            .getInt(context.getContentResolver(), EASY_MODE_KEY2, EASYMODE_FALSE);
        if (isEasyModeInt == EASYMODE_TRUE) {
            LogUtil.i(TAG, "isEasyMode true ");
            sEasyMode = EASYMODE_TRUE;
            return true;
        }

        isEasyModeInt = Settings.System
            .getInt(context.getContentResolver(), EASY_MODE_KEY1, EASYMODE_FALSE);
        if (isEasyModeInt == EASYMODE_TRUE) {
            LogUtil.i(TAG, "isEasyMode true ");
            sEasyMode = EASYMODE_TRUE;
            return true;
        }

        LogUtil.i(TAG, "isEasyMode false ");
        sEasyMode = EASYMODE_FALSE;
        return false;
    }

    public static boolean isEnglish() {
        final String systemLanaguage = Locale.getDefault().getLanguage();
        final String english = "en";
        return english.equalsIgnoreCase(systemLanaguage);
    }

    /**
     * Every call updates sLastClickTime, fast ones included, so taps at 1000, 1300 and 1600 ms
     * report false, true, true. A clock that moves backwards gives a non-positive interval, which
     * counts as not fast.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - sLastClickTime;
        boolean isFastClick = intervalTime > 0 && intervalTime < MIN_CLICK_DELAY_TIME;
        sLastClickTime = currentTime;
        return isFastClick;
    }

    /**
     * 判断指定进程是否处于前台
     */
    public static boolean isForeground(Context context, String className) {
        // Compares the process name with className exactly and stops at the first match. The
        // result is true only when that process has IMPORTANCE_FOREGROUND.
        if (context == null) {
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.
            getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(className)) {
                if (appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前系统是否为鸿蒙
     *
     * @return true:表示是鸿蒙版本
     */
    public static boolean isHarmonyUI() {
        try {
            // Calls the static getOsBrand of BuildEx through reflection; invoke ignores the class
            // argument for a static method. A missing class, a missing method or any other
            // exception means false.
            final Class<?> clazz = Class.forName("com.huawei.system.BuildEx");
            Method method = clazz.getMethod("getOsBrand");
            Object osBrand = method.invoke(clazz);
            if (HARMONY_UI.equals(osBrand)) {
                return true;
            } else {
                return false;
            }
        } catch (ClassNotFoundException classNotFoundException) {
            LogUtil.e(TAG, "occured ClassNotFoundException");
        } catch (NoSuchMethodException noSuchMethodException) {
            LogUtil.e(TAG, "occured NoSuchMethodException");
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.begin("occur other problem"), TAG);
        }
        return false;
    }

    /**
     * 查询Launcher是否支持某个feature
     */
    public static boolean isLauncherSupportSpecificFeature(Context context, String featureName) {
        // Reads a boolean flag from the launcher's manifest metadata. An uninstalled launcher, a
        // missing key, missing metadata or any exception gives false.
        final String launcherPackageName = "com.huawei.android.launcher";
        try {
            Bundle metaData = context.getPackageManager()
                .getApplicationInfo(launcherPackageName, PackageManager.GET_META_DATA)
                .metaData;
            if (metaData == null) {
                return false;
            }
            boolean isSupport = metaData.getBoolean(featureName, false);
            LogUtil.i(TAG, "isLauncherSupportSpecificFeature: isSupport: " + isSupport);
            return isSupport;
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.begin("isLauncherSupportSpecificFeature Exception: "),
                TAG);
        }
        return false;
    }

    /**
     * 判断是否是主进程
     *
     * @param context 上下文
     */
    public static boolean isMainProcess(Context context) {
        // The main process is the one named after the HiBoard package and owned by this app's uid.
        // A 0 from getProcessPid means it was not found.
        int mainPid = Utils.getProcessPid(context, BaseConstant.HIBOARD_PAKAGENAME);
        if (mainPid == 0 || mainPid != android.os.Process.myPid()) {
            LogUtil.i(TAG, "is not main process");
            return false;
        }
        return true;
    }

    /**
     * 判断是否是MED或MOA机型
     *
     * @return True if this ROM is a MED or MOA
     */
    public static boolean isMedOrMoaRom() {
        // Matches models whose name starts with MED- or MOA-. An absent property gives an empty
        // name and false.
        String romName = SystemPropertiesExUtil.get("ro.product.model", "");
        LogUtil.d(TAG, "The rom is: " + romName);
        return romName.startsWith("MED-") || romName.startsWith("MOA-");
    }

    /**
     * 判断当前系统使用的语言是否是从右到左
     *
     * @return true 表示从右到左
     */
    public static boolean isMirrorLanguage() {
        // Returns true when the default locale lays text out right to left.
        int directionality = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        LogFormatter.format("LAYOUT_DIRECTION:", directionality, TAG);
        return directionality == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 横屏下导航条是否在底部
     *
     * @return true 横屏下导航条在底部
     */
    public static boolean isNavigationBarLandscapeBottom() {
        // The Settings threshold defaults to 600 dp. For example, a smallest width of 411 dp is
        // below 600 and gives false, 800 dp gives true, and a smallest width of 0 keeps the
        // default true.
        final String hwNavigationBarSimpleScreenDp = "hw_split_navigation_bar_dp";
        final int defaultSimpleScreenDp = 600;
        boolean isNavigationBarLandscapeBottom = true;
        final int autoFloatNavigation = 0;
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        if (context == null) {
            LogUtil.e(TAG, "isNavigationBarLandscapeBottom context null");
            return isNavigationBarLandscapeBottom;
        }
        int smallestScreenWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        int hwNavigationBarSimpleScreenDpValue = Settings.System
            .getInt(context.getContentResolver(), hwNavigationBarSimpleScreenDp,
                defaultSimpleScreenDp);
        if (smallestScreenWidthDp < hwNavigationBarSimpleScreenDpValue
            && smallestScreenWidthDp != autoFloatNavigation) {
            isNavigationBarLandscapeBottom = false;
        }
        return isNavigationBarLandscapeBottom;
    }

    /**
     * True when either the GPS or the network provider is enabled. A SecurityException gives
     * false.
     */
    public static boolean isObtainLocationEnable() {
        final String gpsProvider = "gps";
        final String networkProvider = "network";
        boolean isGpsEnable = false;
        try {
            LocationManager lm = uncheckedCast(HiBoardAppUtils.getInstance().getAppContext()
                .getSystemService(Context.LOCATION_SERVICE));
            if (lm.isProviderEnabled(gpsProvider) || lm.isProviderEnabled(networkProvider)) {
                isGpsEnable = true;
            }
        } catch (SecurityException e) {
            LogUtil.e(TAG, LogMessageBuilder.begin("isObtainLocationEnable: ")
                .append(e.getMessage()).toString());
        }
        return isGpsEnable;
    }

    /**
     * 是否是海外版本，国内版返回false，海外版返回true
     *
     * @param context context
     * @return 结果
     */
    public static boolean isOverseaVersion(Context context) {
        // After one successful read, the cached flag is returned without touching PackageManager.
        if (mIsOverseaStateUpdated) {
            return mIsOversea;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // With no manifest metadata, the state is still marked as read, so mIsOversea keeps
            // its earlier value, false at first. An exception leaves it unmarked, so the next call
            // tries again.
            boolean isOversea = false;
            if (bundle != null) {
                isOversea = bundle.getBoolean("oversea");
                mIsOversea = isOversea;
            }
            mIsOverseaStateUpdated = true;
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.begin("isOverseaVersion exception "), TAG);
            mIsOverseaStateUpdated = false;
        }

        return mIsOversea;
    }

    /**
     * 是否是竖屏
     *
     * @param context 上下文
     * @return 是否是竖屏
     */
    public static boolean isPortrait(Context context) {
        // A null context, resources or configuration defaults to portrait. Otherwise only
        // ORIENTATION_PORTRAIT counts as portrait.
        if (context == null) {
            LogUtil.e(TAG, "context is null");
            return true;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            LogUtil.e(TAG, "resources is null");
            return true;
        }

        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            LogUtil.e(TAG, "configuration is null");
            return true;
        }
        if (configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断屏幕是否是打开的
     *
     * @param context context
     * @return isScreenInteractive
     */
    public static boolean isScreenInteractive(Context context) {
        // A missing context or service is treated as a screen that is on.
        if (context == null) {
            return true;
        }

        PowerManager manager = uncheckedCast(context.getSystemService(Context.POWER_SERVICE));
        if (manager == null) {
            return true;
        }
        return manager.isInteractive();
    }

    /**
     * 判断屏幕是否锁屏
     *
     * @param context context
     * @return isScreenLocked
     */
    public static boolean isScreenLocked(Context context) {
        // A missing context or service is treated as unlocked.
        if (context == null) {
            return false;
        }
        KeyguardManager manager = uncheckedCast(context.getSystemService(Context.KEYGUARD_SERVICE));
        if (manager == null) {
            return false;
        }
        return manager.inKeyguardRestrictedInputMode();
    }

    /**
     * 判断是否安装了全局搜索
     *
     * @param context context
     * @return ture
     */
    public static boolean isSearchExist(Context context) {
        // Below Android P, every device is assumed to have a search app. From P on, one of the two
        // checked search packages must be installed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 判断荣耀search是否存在
            if (isHonorSearchExist(context)) {
                return true;
            }
            return AppOpenHelper.checkAppExist(context, "com.huawei.search");
        }
        return true;
    }

    /**
     * 是否展示热词
     *
     * @return True - 展示热词
     */
    public static boolean isShowHotSearch() {

        // 全局支持DeepLink时直接展示
        if (Utils.isAllSupportDeepLink()) {
            // When the search app supports deep links globally, the stored preference and the
            // launcher feature are not consulted.
            return true;
        }

        // The stored flag is written by isSupportHotWords, so this result reflects that method's
        // last run.
        boolean showHotSearch = SharedPrefsUtils
            .getBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                "search_hot_words", "show_search_hot_words",
                true);

        boolean isSupportActivityStartHisearch = Utils
            .isLauncherSupportSpecificFeature(HiBoardAppUtils.getInstance().getAppContext(),
                "support_hisearch_activity");

        return showHotSearch
            && isSupportActivityStartHisearch
            && Utils.isChinaRegion();
    }

    /**
     * Works like isAllSupportDeepLink but reads the support_deeplink metadata key. An uninstalled
     * search app or missing metadata gives false.
     */
    public static boolean isSupportDeepLink() {
        ApplicationInfo info = null;
        final String hisearchPack = "com.huawei.search";
        try {
            info = HiBoardAppUtils.getInstance().getAppContext().getPackageManager()
                .getApplicationInfo(hisearchPack, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, LogMessageBuilder.begin("isSupportDeepLink NameNotFoundException ")
                .append(e.getMessage()).toString());
            return false;
        }
        final Bundle bundle = info.metaData;
        if (bundle == null) {
            LogUtil.w(TAG, "isSupportDeepLink bundle is null");
            return false;
        }
        return bundle.getBoolean("support_deeplink", false);
    }

    /**
     * 是否支持热搜词
     *
     * @return True - 支持热搜词
     */
    public static boolean isSupportHotWords() {
        // Both probes run before the decision so that both can be logged.
        final boolean isSupportActivityStartHisearch = Utils
            .isLauncherSupportSpecificFeature(HiBoardAppUtils.getInstance().getAppContext(),
                "support_hisearch_activity");

        final boolean isSupportDeepLink = isSupportDeepLink();
        LogUtil.i(TAG, "isSupportHotWords isSupportActivityStartHisearch = "
            + isSupportActivityStartHisearch
            + ", isSupportDeepLink = "
            + isSupportDeepLink);
        // Hot words are supported when deep links are supported globally, or when both the
        // launcher activity feature and per-app deep links are available. The result is also saved
        // to the preference that isShowHotSearch reads.
        if (!Utils.isAllSupportDeepLink()
            && (!isSupportActivityStartHisearch || !isSupportDeepLink)) {
            SharedPrefsUtils
                .setBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                    "search_hot_words",
                    "show_search_hot_words", false);
            return false;
        } else {
            SharedPrefsUtils
                .setBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                    "search_hot_words",
                    "show_search_hot_words", true);
        }
        return true;
    }

    /**
     * 判断机型是否支持Search跳转
     *
     * @return true 支持跳转
     */
    public static boolean isSupportJump(Context context) {
        // A jump needs both the search package installed and the launcher flag
        // support_hisearch_activity.
        if (context == null) {
            return false;
        }
        boolean isSearchInstalled = AppOpenHelper.checkAppExist(context, "com.huawei.search");
        if (isSearchInstalled && isLauncherSupportSpecificFeature(
            context, "support_hisearch_activity")) {
            return true;
        }
        return false;
    }

    /**
     * UDID是否有效
     */
    public static boolean isUDIDValid() {
        // Unlike getDeviceId, this also copies a freshly read UDID into TempUtil.sUdid. An empty
        // result is still stored in sUdid but reported as invalid.
        if (!TextUtils.isEmpty(sUdid)) {
            return true;
        }
        try {
            sUdid = RomUtil.getUuid();
            if (!TextUtils.isEmpty(sUdid)) {
                TempUtil.sUdid = sUdid;
                return true;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.begin("getDeviceInfo e "), TAG);
        }

        return false;
    }

    /**
     * 是否是合法URL
     *
     * @param urlStr  待校验的url
     * @return true表示url有效, false表示url无效
     */
    public static boolean isUrlLegal(String urlStr) {
        // A string that matches Patterns.WEB_URL passes at once. Otherwise it must parse as a
        // java.net.URL with a non-empty authority, and its scheme plus authority must form a valid
        // URI. A file URL written with three slashes, for example, has an empty authority and is
        // rejected.
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        if (Patterns.WEB_URL.matcher(urlStr).matches()) {
            return true;
        }

        try {
            URL url = new URL(urlStr);
            String authority = url.getAuthority();
            if (!TextUtils.isEmpty(authority)) {
                // URI.create throws IllegalArgumentException for syntax that URL accepts but URI
                // rejects, and the catch below turns that into false.
                URI.create(url.getProtocol() + "://" + authority);
                return true;
            }
            LogUtil.i(TAG, "authority is empty, url = " + urlStr);
        } catch (MalformedURLException | IllegalArgumentException e) {
            LogUtil.e(TAG,
                LogMessageBuilder.begin("isUrlLegal e = ").append(e.getMessage())
                    .append(", url = ").append(urlStr)
                    .toString());
        } catch (Exception e) {
            LogFormatter.log("Exception e -> url = ", urlStr, TAG);
        }

        return false;
    }

    /**
     * 跳转到手机设置设置
     *
     * @param context 上下文
     */
    public static void jumpToSettings(Context context) {
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(Settings.ACTION_SETTINGS);

        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Devices with no settings activity return quietly. The catch still covers a target that
        // disappears between the resolve and the start.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFound) {
            LogUtil.e(TAG,
                LogMessageBuilder.begin("activity not found ")
                    .append(activityNotFound.getMessage()).toString());
        }
    }

    /**
     * 设置标题栏的颜色
     *
     * @param currentActivity 当前的Activity
     */
    public static void modifyActionBarColor(Activity currentActivity) {
        final String activityName = "modifyActionBarColor";
        if (currentActivity == null) {
            LogUtil.w(TAG, activityName + " activity is null");
            return;
        }
        final ActionBar actionBar = currentActivity.getActionBar();
        if (actionBar == null) {
            LogUtil.w(TAG, activityName + " actionBar is null");
            return;
        }

        // When TempUtil.isQVersion() is true, the colour is applied through ActionBarExUtil as a
        // drawable. Otherwise the standard ActionBar background is set to a ColorDrawable of the
        // same colour.
        if (TempUtil.isQVersion()) {
            // 修改标题栏的颜色
            ActionBarExUtil.setAppbarBackground(actionBar, currentActivity.getResources()
                .getDrawable(R.color.emui_appbar_subbg, null));
        } else {
            LogUtil.i(TAG, "version is lower than android Q for setBackgroundDrawable");
            actionBar.setBackgroundDrawable(new ColorDrawable(currentActivity.getResources()
                .getColor(R.color.emui_appbar_subbg, null)));
        }
    }

    /**
     * 修改系统状态栏颜色
     *
     * @param activity 当前activity
     */
    public static void modifySystemBarColor(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            LogUtil.w(TAG, "modifySystemBarColor parameter exception");
            return;
        }

        try {
            // The translucent flags must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added,
            // or setStatusBarColor and setNavigationBarColor show no effect.
            Window window = activity.getWindow();
            // 清除半透明状态栏和导航栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS标志
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色和导航条颜色相同
            int barColor = activity.getResources().getColor(R.color.emui_appbar_subbg);
            window.setStatusBarColor(barColor);
            window.setNavigationBarColor(barColor);
        } catch (Resources.NotFoundException exception) {
            LogUtil.e(TAG, "modifySystemBarColor Resources.NotFoundException");
        }
    }

    /**
     * 修改窗口背景
     *
     * @param activity 当前activity
     */
    public static void modifyWindowBackground(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        // In the power-saving dark theme, the window keeps its default background and bar colours.
        if (Utils.isDarkSaveMode(activity)) {
            return;
        }

        // When RomVersionUtil reports an older system, only the content view is recoloured, and
        // the bar and action bar changes below are skipped.
        if (RomVersionUtil.isLessThanEMUI111()) {
            View view = activity.findViewById(android.R.id.content);
            if (view != null) {
                view.setBackgroundColor(
                    ContextCompat.getColor(activity, R.color.emui_color_subbg));
            }
            return;
        }

        //设置当前Activity背景色
        activity.getWindow().getDecorView()
            .setBackgroundColor(ContextCompat.getColor(activity, R.color.emui_color_subbg));
        // 修改状态栏颜色
        modifySystemBarColor(activity);
        // 修改标题栏颜色
        modifyActionBarColor(activity);
    }

    /**
     * 获取注册Vudid和ETSID
     */
    public static void obtainVudid() {
        // No request is sent when a UDID is already known or an IMEI has already arrived. The
        // response comes later on the TSS callback, not within this call.
        if (isUDIDValid()) {
            return;
        }

        if (getIMEIFromSDKOK) {
            return;
        }

        Context mContext = HiBoardAppUtils.getInstance().getAppContext();
        GetDeviceIdRequ request = new GetDeviceIdRequ();
        HmsTss.getTssClient(mContext).getDeviceId(request).addOnSuccessListener(new OnSuccessListener<GetDeviceIdResp>() {
            @Override
            public void onSuccess(GetDeviceIdResp getDeviceIdResp) {
                // A response with an empty id is ignored, including the return-code branch below,
                // so no field or preference changes.
                if (StringUtil.isEmptyString(getDeviceIdResp.getIdValue())) {
                    return;
                }
                LogUtil.i(TAG,
                    LogMessageBuilder.begin("getDeviceIdResp_idType:")
                        .append(getDeviceIdResp.getIdType())
                        .toString());

                // 11: vudid
                if (getDeviceIdResp.getIdType() == 11) {
                    // The VUDID is saved to preferences as received, so getVudid can find it after
                    // a restart.
                    Utils.setSVUDid(getDeviceIdResp.getIdValue());
                    TempUtil.setsVudid(getDeviceIdResp.getIdValue());
                    // 存储到SharedPreferences中
                    SharedPrefsUtils
                        .setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                            HiBoardConstants.HIBOARD_PAKAGENAME, VUDID_BUSINESS, sVudid);
                }
                // 6: UDID
                if (getDeviceIdResp.getIdType() == 6) {
                    // The UDID is kept only in memory and in TempUtil, not in preferences.
                    Utils.setSUDid(getDeviceIdResp.getIdValue());
                    TempUtil.setsUdid(getDeviceIdResp.getIdValue());
                }

                // 0: IMEI
                if (getDeviceIdResp.getIdType() == 0) {
                    // This flag stops every later obtainVudid call. The IMEI is written to
                    // preferences only after EncryptHelper.encrypt.
                    Utils.getIMEIFromSDKOK = true;
                    Utils.setImei(getDeviceIdResp.getIdValue());
                    TempUtil.setsImei(getDeviceIdResp.getIdValue());
                    // 存储加密后的IMEI
                    String mEnImei = EncryptHelper.encrypt(sImei);
                    SharedPrefsUtils
                        .setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                            HiBoardConstants.HIBOARD_PAKAGENAME, IMEI_BUSINESS, mEnImei);
                }
                // Whatever the id type, a response with this return code also stores its id value
                // as the IMEI, encrypted as in the type 0 branch, but it does not set
                // getIMEIFromSDKOK.
                if (getDeviceIdResp.getRtnCode() == 101029) {
                    Utils.setImei(getDeviceIdResp.getIdValue());
                    TempUtil.setsImei(getDeviceIdResp.getIdValue());
                    // 存储加密后的IMEI
                    String mEnImei = EncryptHelper.encrypt(sImei);
                    SharedPrefsUtils
                        .setStringPreference(HiBoardAppUtils.getInstance().getAppContext(),
                            HiBoardConstants.HIBOARD_PAKAGENAME, IMEI_BUSINESS, mEnImei);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Failures are only logged and nothing is cached, so a later obtainVudid call
                // sends a new request.
                if (exception instanceof ApiException) {
                    ApiException apiException = (ApiException) exception;
                    LogUtil.e(TAG,
                        LogMessageBuilder.begin("statusCode")
                            .append(apiException.getStatusCode())
                            .append("message")
                            .append(apiException.getLocalizedMessage())
                            .toString());
                } else {
                    LogUtil.i(TAG, exception.getLocalizedMessage());
                }

            }
        });
    }

    /**
     * 打开搜索
     *
     * @param context context
     */
    public static void openChromeSearch(Context context, String queryString) {
        LogUtil.i(TAG, "openChromeSearch in");
        Intent intent = new Intent("android.intent.action.WEB_SEARCH");
        // NEW_TASK is added when no Activity can be found behind the context.
        if (!(TempUtil.findActivity(context) instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // An empty query is replaced by a single space, so the QUERY extra is never empty.
        if (TextUtils.isEmpty(queryString)) {
            queryString = CHROME_QUERY_SPACE;
        }
        intent.putExtra(SearchManager.QUERY, queryString);
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * Tries in order: the web or alternate search app through openSearchCommon, the all-deep-link
     * URI, the direct search activity, then the launcher drop-down search when intelligent is true
     * or a web search otherwise.
     */
    public static void openSearch(Context context, String queryString, boolean intelligent) {
        LogUtil.i(TAG, "openSearch in");
        // honor search
        if (openSearchCommon(context, queryString)) {
            return;
        }
        if (isAllSupportDeepLink()) {
            openSearchByAllDeepLink(context, queryString);
        } else if (isSupportJump(context)) {
            openSearchDirect(context, queryString);
        } else {
            openSearchFromLauncherOrChrome(context, queryString, intelligent);
        }
    }

    /**
     * With a non-empty query and the searchCode switch on, it opens the hotword URI with w= and
     * the encoded query, e.g. w=a+b. Otherwise it opens the hotword URI with searchType=web.
     */
    public static void openSearchByAllDeepLink(Context context, String queryString) {
        LogUtil.i(TAG, "open allDeepLink");
        final String search = "search://com.huawei.search/hotword?";
        final String hotword = "w=";
        final String searchType = "searchType=web";
        final String searchCode = "searchCode";
        boolean isValidValue = ConfigManager.getInstance()
            .getSwitchByType(searchCode);
        String searchStr = null;
        if (!(TextUtils.isEmpty(queryString)) && isValidValue) {
            LogUtil.i(TAG, "allDeepLink with word");
            searchStr = search + hotword + getEncodedHotWord(queryString);
        } else {
            searchStr = search + searchType;
        }
        ActivityUtils.startSearchActivity(context, Uri.parse(searchStr));
    }

    /**
     * 无搜索应用时打开网页搜索，或者打开荣耀搜索
     *
     * @param context     上下文
     * @param queryString 查询关键词
     * @return True 表示已经打开网页搜索或者荣耀搜索，false表示其他
     */
    public static boolean openSearchCommon(Context context, String queryString) {
        // 1. 当前版本无搜索APP
        if (!isSearchExist(context)) {
            // With no search app installed, a web search intent carries the query instead.
            Utils.openChromeSearch(context, queryString);
            return true;
        }
        // 2.支持荣耀搜索
        if (isHonorSearchExist(context)) {
            LogUtil.i(TAG, "honor search exist");
            // The alternate search app is started with an empty string, not with queryString. If
            // that start fails, the caller falls through to its own routes.
            if (ActivityUtils.startHonorSearchActivity(context, "")) {
                LogUtil.i(TAG, "start honor search success");
                return true;
            }
        }
        return false;
    }

    /**
     * The deep-link URI is built only when the query is non-empty, the searchCode switch is on and
     * the search app supports deep links. Otherwise a null Uri is handed to
     * ActivityUtils.startSearchActivity.
     */
    public static void openSearchDirect(Context context, String queryString) {
        LogUtil.i(TAG, "openSearchDirect in");
        final String search = "search://com.huawei.search/hotword?";
        final String hotword = "w=";
        final String searchCode = "searchCode";
        boolean isValidValue = ConfigManager.getInstance()
            .getSwitchByType(searchCode);
        String searchStr = null;
        if (!TextUtils.isEmpty(queryString) && isValidValue && isSupportDeepLink()) {
            LogUtil.i(TAG, "openSearchDirect deeplink");
            searchStr = search + hotword + getEncodedHotWord(queryString);
        } else {
            searchStr = null;
        }
        Uri uri = null;
        if (!TextUtils.isEmpty(searchStr)) {
            uri = Uri.parse(searchStr);
        }
        ActivityUtils.startSearchActivity(context, uri);
    }

    public static void openSearchFromLaunch(Context context) {
        try {
            // Asks the launcher's settings provider, through ContentResolver.call with the method
            // launchDropSearchVeiw and an int extra of 0, to show its drop-down search.
            // PackageUtils.isValid must accept the provider first, and any exception is logged and
            // swallowed.
            final String launcher = "content://com.huawei.android.launcher.settings";
            final String key = "launchDropSearchVeiw";
            Uri uri = Uri.parse(launcher);
            if (!PackageUtils.isValid(uri)) {
                LogUtil.i(TAG, "openSearchFromLaunch unknown package,invalid uri");
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putInt(key, 0);
            context.getContentResolver()
                .call(uri, key, key, bundle);

            LogUtil.i(TAG, "openSearchFromLaunch Start bundle");
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.begin("openSearchFromLaunch Exception "), TAG);
        }
    }

    public static void openSearchFromLauncherOrChrome(Context context, String queryString,
        boolean intelligent) {
        if (intelligent) {
            openSearchFromLaunch(context);
        } else {
            openChromeSearch(context, queryString);
        }
    }

    /**
     * Opens the search path. With a non-empty query and deep-link support it appends w= with the
     * encoded query plus action=web; otherwise the bare path is opened.
     */
    public static void openSearchKey(Context context, String queryString) {
        LogUtil.i(TAG, "openSearchKey in");
        String searchStr = "search://com.huawei.search/search";
        final String hotword = "w=";
        final String web = "action=web";
        Uri uri = null;
        boolean isSupportDeepLink = isSupportDeepLink();
        if (!TextUtils.isEmpty(queryString) && isSupportDeepLink) {
            LogUtil.i(TAG, "openSearchKey deeplink");
            searchStr = searchStr + "?" + hotword + getEncodedHotWord(queryString)
                + "&" + web;
        }
        uri = Uri.parse(searchStr);
        ActivityUtils.startSearchActivity(context, uri);
    }

    /**
     * 打开search
     *
     * @param context      上下文
     * @param queryString  查询字符串
     * @param isNeedLaunch 调用层是否需要launcher
     */
    public static void openSearchKeyWeb(Context context, String queryString,
        boolean isNeedLaunch) {
        // Uses the same routing as openSearch, except that both deep-link cases open the search
        // URI through openSearchKey.
        LogUtil.i(TAG, "openSearchKeyWeb in");
        if (openSearchCommon(context, queryString)) {
            return;
        }
        if (isAllSupportDeepLink()) {
            openSearchKey(context, queryString);
        } else if (isSupportJump(context)) {
            openSearchKey(context, queryString);
        } else {
            openSearchFromLauncherOrChrome(context, queryString, isNeedLaunch);
        }
    }

    /**
     * 打开search网页版
     *
     * @param context      上下文
     * @param queryString  查询字符串
     * @param isNeedLaunch 调用层是否需要launcher
     */
    public static void openSearchKeyWebTab(Context context, String queryString,
        boolean isNeedLaunch) {
        // Uses the same routing as openSearchKeyWeb, but both deep-link cases go through
        // openWebTabKey, which always adds searchType=web.
        LogUtil.i(TAG, "openSearchKeyWebTab in");
        if (openSearchCommon(context, queryString)) {
            return;
        }
        if (isAllSupportDeepLink()) {
            openWebTabKey(context, queryString);
        } else if (isSupportJump(context)) {
            openWebTabKey(context, queryString);
        } else {
            openSearchFromLauncherOrChrome(context, queryString, isNeedLaunch);
        }
    }

    /**
     * Always opens the hotword URI with searchType=web. A non-empty query with deep-link support
     * puts w= and the encoded query first, e.g. w=a+b&searchType=web.
     */
    public static void openWebTabKey(Context context, String queryString) {
        LogUtil.i(TAG, "openWebTabKey in");
        final String search = "search://com.huawei.search/hotword?";
        final String hotword = "w=";
        final String searchType = "searchType=web";
        boolean queryStringValue = !TextUtils.isEmpty(queryString);
        boolean isSupportDeepLink = isSupportDeepLink();
        String searchStr = null;
        if (queryStringValue && isSupportDeepLink) {
            searchStr = search + hotword + getEncodedHotWord(queryString) + "&" + searchType;
            LogUtil.i(TAG, "openWebTabKey deeplink ： " + searchStr);
        } else {
            searchStr = search + searchType;
            LogUtil.i(TAG, "openWebTabKey deeplink ： " + searchStr);
        }
        Uri uri = Uri.parse(searchStr);
        ActivityUtils.startSearchActivity(context, uri);
    }

    /**
     * 重置文件路径
     * <p>
     * 将DATA_DATA_FILE_PATH替换为DATA_USER_FILE_PATH
     *
     * @param filePath filePath
     * @return newFilePath
     */
    public static String restoreFilePath(String filePath) {
        // Replaces every occurrence of the data-data prefix with the data-user prefix. Paths
        // without that prefix are returned unchanged.
        final String dataDataFilePath = HiBoardConstants.DATA_DATA_FILE_PATH;
        if (filePath.contains(dataDataFilePath)) {
            return filePath.replace(dataDataFilePath, HiBoardConstants.DATA_USER_FILE_PATH);
        } else {
            return filePath;
        }
    }

    /**
     * Clamps the value to 0..1 before writing the window attribute, e.g. 1.3 becomes 1.0 and -0.2
     * becomes 0. The -1 use-system value therefore cannot be set through this method.
     */
    public static void setActivityBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float lightValue = brightness;
        lightValue = Math.max(lightValue, 0F);
        lightValue = Math.min(lightValue, 1F);
        lp.screenBrightness = lightValue;
        window.setAttributes(lp);
    }

    /**
     * Sets the music stream volume and plays the feedback sound. A missing service makes this a
     * no-op.
     */
    public static void setCurrentVolume(Context context, int current) {
        Object service = context.getSystemService(Context.AUDIO_SERVICE);
        if (!(service instanceof AudioManager)) {
            return;
        }
        AudioManager audioManager = (AudioManager) service;
        int flags = AudioManager.FLAG_PLAY_SOUND;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, flags);
    }

    /**
     * 添加文件泼坏标签
     *
     * @param context   context
     * @param PathName  path
     * @param LabelName label name
     * @param labelType label type
     */
    public static void setFileLabel(Context context, String PathName, String LabelName,
        int labelType) {
        // The version gate comes first, so older systems skip labelling even when the arguments
        // are valid.
        if (RomVersionUtil.isLessThanEMUI1101()) {
            LogUtil.i(TAG, "setFileLabel system version less then 11.0.1");
            return;
        }
        if (context == null
            || TextUtils.isEmpty(PathName)
            || TextUtils.isEmpty(LabelName)) {
            LogUtil.w(TAG, "setFileLabel param is invalid");
            return;
        }

        try {
            File file = new File(PathName);
            // Existence is checked on the given path before restoreFilePath rewrites it; the label
            // is then set on the rewritten path. The result code is only logged.
            if (!file.exists()) {
                LogUtil.w(TAG, "setFileLabel file don't exist");
                return;
            }
            PathName = restoreFilePath(PathName);
            int result = FileLabelUtil.setLabel(context, PathName, FileLabelUtil.getLabelKey(),
                LabelName, labelType);
            LogUtil.i(TAG, "setFileLabel errorCode = " + result);
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.begin("'setFileLabel Exception "), TAG);
        }
    }

    /**
     * 封装为插入文件泼坏标签
     *
     * @param dataBaseName 数据库名字
     */
    public static void setHiboardDbLabel(Context context, String dataBaseName) {
        if (context == null || TextUtils.isEmpty(dataBaseName)) {
            return;
        }

        // Resolves the database file in this context's database directory and labels it with the
        // database label and the default type. setFileLabel still skips it if the file does not
        // exist yet.
        File dbFile = context.getDatabasePath(dataBaseName);
        if (dbFile == null) {
            return;
        }

        Utils.setFileLabel(context, dbFile.getPath(), FileLabelUtil.getDatabaseLabel(),
            FileLabelUtil.getDefaultLabelType());
    }

    /**
     * set the recent app title
     */
    public static void setRecentAppTitle(Activity activity) {
        // Sets this task's title in the recent-apps list to the app name string.
        final String hiboardRecentTitle = activity.getString(R.string.system_app_name_base);
        activity.setTaskDescription(new ActivityManager.TaskDescription(hiboardRecentTitle));
    }

    /**
     * Animates scrollY from its current value to 0 over 500 ms. A null view does nothing.
     */
    public static void smoothScrollToTop(View scrollView) {
        if (scrollView != null) {
            LogUtil.i(TAG, " smoothScrollToTop() ");
            int curY = scrollView.getScrollY();
            ObjectAnimator animator = ObjectAnimator
                .ofInt(scrollView, "scrollY", new int[]{curY, 0});
            animator.setDuration(500L);
            animator.start();
        }
    }

    /**
     * 还原xml转义字符
     *
     * @param escapeStr 字符串
     */
    public static String unEscapeCharacter(String escapeStr) {
        String croppedWords = "";
        // A null or empty input gives "". Otherwise each entity is replaced in the order quot,
        // lt, gt, amp. For example, "&quot;a&quot;" becomes "\"a\"".
        if (!TextUtils.isEmpty(escapeStr)) {
            croppedWords = escapeStr;

            // 半角(略) 还原成 "
            if (croppedWords.contains(BASE_QUOT)) {
                croppedWords = croppedWords.replace(BASE_QUOT, "\"");
            }

            // 半角(略) 还原成 <
            if (croppedWords.contains(BASE_LT)) {
                croppedWords = croppedWords.replace(BASE_LT, "<");
            }

            // 半角(略) 还原成 >
            if (croppedWords.contains(BASE_GT)) {
                croppedWords = croppedWords.replace(BASE_GT, ">");
            }

            // 半角(略) 还原成 &
            if (croppedWords.contains(BASE_AMP)) {
                // &amp; is replaced last, so an escaped entity stays literal: "&amp;lt;" ends as
                // "&lt;", not "<".
                croppedWords = croppedWords.replace(BASE_AMP, "&");
            }
        }

        return croppedWords;
    }

    /**
     * 设置状态栏颜色
     *
     * @param rootView  根布局
     * @param colorType dark_font 深色 light_font 浅色
     */
    public static void updateStatusBar(@NonNull View rootView, int colorType) {
        // Only immersive layouts change the flags. colorType 1 sets the light status bar and light
        // navigation bar flags; any other value clears both and leaves unrelated visibility flags
        // as they are.
        if (!TempUtil.isImmersiveType()) {
            return;
        }
        LogUtil.i(TAG, "updateStatusBar colorType is " + colorType);
        int systemUiVisibility = rootView.getWindowSystemUiVisibility();
        if (colorType == 1) {
            // 浅色底深色文字
            systemUiVisibility |= (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            systemUiVisibility &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        rootView.setSystemUiVisibility(systemUiVisibility);
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static List<String> getImeiList() {
        return null;
    }

    public static String getPhoneType() {
        return Build.MODEL;
    }

    public static String getUserGrant() {
        // Returns one of two fixed grant strings, chosen by the news config switch.
        if (ConfigManager.getInstance().getSwitchByType("news")) {
            return "111";
        }
        return "000";
    }

    public static String getVersion() {
        return HiBoardAppUtils.getInstance().getAppVersion();
    }


    /**
     * The app counts as a China build whenever isOverseaVersion reports false, including when its
     * metadata could not be read.
     */
    public static boolean isChinaApp() {
        return !isOverseaVersion(HiBoardAppUtils.getInstance().getAppContext());
    }

    /**
     * 返回当前是否是中国地区,true表示是,false表示非中国地区
     */

    public static boolean isChinaArea() {
        // Both the ROM region and the app build must be China. isChinaRegion applies the same
        // rule.
        return IS_CHINA_AREA && isChinaApp();
    }

    /**
     * 返回当前是否是中国地区,true表示是,false表示非中国地区
     */

    public static boolean isChinaRegion() {
        return IS_CHINA_AREA && isChinaApp();
    }

    public static boolean isChinaRom() {
        return IS_CHINA_AREA;
    }

    /**
     * True for a China ROM running the oversea build of the app.
     */
    public static boolean isChinaRomOverseaApp() {
        return IS_CHINA_AREA && !isChinaApp();
    }

    /**
     * True only when the font scale is above 1.0, so the default scale of 1.0 returns false.
     */
    public static boolean isDefaultFont(Context context) {
        float currentFontScale = getSystemFontScale(context);
        return currentFontScale > DEFAULT_FONT_SCALE;
    }

    /**
     * 是否为强制暗黑
     *
     * @return true是强制暗黑
     */
    public static boolean isForceDarkPolicy() {
        return true;
    }

    public static boolean isHiboardAvailable() {
        return sIsHiboardAvailable;
    }

    public static boolean isHonorSearchExist(Context context) {
        return AppOpenHelper.checkAppExist(context, "com.hihonor.search");
    }

    public static boolean isRecommendOpen() {
        return ConfigManager.getInstance().getSwitchByType("interestNews");
    }

    /**
     * Favourite cards need both the China area and the interestNews switch.
     */
    public static boolean isShowFavoriteCard() {
        return isChinaArea() && isRecommendOpen();
    }

    public static boolean isSuperLargeFont(Context context) {
        float currentFontScale = getSystemFontScale(context);
        return currentFontScale >= SUPER_LARGE_FONT;
    }

    /**
     * Returns a when the two values are equal.
     */
    public static int max(int a, int b) {
        return a < b ? b : a;
    }

    public static void setImei(String mImei) {
        sImei = mImei;
    }

    public static void setSUDid(String mUdid) {
        sUdid = mUdid;
    }

    public static void setSVUDid(String mVudid) {
        sVudid = mVudid;
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment, not here. A null input passes through as null.
     */
    public static <T> T uncheckedCast(Object input) {
        return (T) input;
    }
}
