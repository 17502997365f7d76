/*
 * Static helpers that decide whether the user must sign agreements again, build language and
 * region codes from the default locale, and prepare windows, WebView directories and service URLs.
 * The agreement checks read long, int and boolean values from the HIBOARD_PAKAGENAME preference
 * file and combine them. isPrivacyEqual, isProtocolEqual and isTotalVersionNumChanged feed
 * isResignByTmsStatusOrLocalVersion, and that result, together with isUserAgreedProtocolBefore and
 * isOverSeaVersionChange, drives isUserProtocolDisplayState and messageShowDialog. The locale
 * helpers chain: getLanguage falls back to getChinaLanguageCode, which uses
 * getTraditionCountryCode. The handler, the dialog flag and the service-detail flag are static
 * fields shared by all callers, and messageShowDialog posts nothing until setMainViewHandler has
 * stored a handler.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.external.grskit.HiBoardGrsApi;
import com.huawei.intelligent.component.library.external.grskit.HiBoardGrsClient;
import com.huawei.intelligent.component.library.ReportUrlUpdater;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Locale;
import java.util.function.BiFunction;

import unnamed.LogFormatter;
import unnamed.BooleanTagLogger;
import unnamed.LogMessageBuilder;
import unnamed.LogFormatter2;
import unnamed.DebugLogger;

/**
 * Description: 设置的工具
 */
@Keep
public class SettingsUtil {
    public static final String TAG = "SettingsUtil";

    public static final String LINK_ACTIVITY_TYPE = "link_activity_type";

    // processType-1主进程
    public final static int MAIN_PROCESS_TYPE = 1;

    // processType-2 web进程
    public final static int WEB_PROCESS_TYPE = 2;

    /**
     * 判断是否为海外版本变更
     *
     * @return boolean
     */
    public static boolean isOverSeaVersionChange() {
        long state;
        // 中国版本不处理
        if (Utils.isChinaRegion()) {
            LogUtil.i(TAG, "isOverSeaVersionChange isChinaRegion");
            return false;
        }
        state = SharedPrefsUtils
                .getLongPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        HiBoardConstants.HIBOARD_PAKAGENAME,
                        "key_hiboard_state_oversea_version", 1);
        // Outside the China region a missing key reads as 1, and only a stored value of exactly 2
        // counts as no change, so a fresh install (1) returns true.
        if (state != 2) {
            LogUtil.i(TAG, "isOverSeaVersionChange return true");
            return true;
        }
        return false;
    }

    /**
     * 更换关键词
     *
     * @param pString 需要替换的关键字
     * @return 返回值做兼容修改
     */
    public static String changeHiboardToHUAWEIAssistant(String pString) {
        // Null input yields an empty string rather than null, so callers can chain string calls on
        // the result.
        if (pString == null) {
            LogUtil.e(TAG, "changeHiboardToHUAWEIAssistant string is null");
            return "";
        }
        String language = LanguageUtil.getLanguage();
        // Any language code containing zh keeps the text unchanged. For other languages every
        // occurrence of HiBoard is replaced. replaceAll treats its first argument as a regex,
        // which has no special characters here, and the replacement has no $ or backslash, so both
        // act literally.
        if (!language.contains("zh")) {
            return pString.replaceAll("HiBoard", "Sample Assistant\u2219TODAY");
        }
        return pString;
    }

    /**
     * 检查权限
     *
     * @param pContext    Context
     * @param pPermission permission
     * @return ture or false
     */
    public static boolean checkPermission(Context pContext, String pPermission) {
        LogUtil.i(TAG,
                "checkPermissions context=" + pContext + " permission=" + pPermission);
        // A null context or a null or empty permission name returns false without asking the
        // system.
        if (pContext == null || TextUtils.isEmpty(pPermission)) {
            LogUtil.i(TAG, "checkPermissionCompat Invalid Input Param");
            return false;
        }

        boolean isHasPermissions =
                ContextCompat.checkSelfPermission(pContext, pPermission) == PackageManager.PERMISSION_GRANTED;
        BooleanTagLogger.logBoolean("isHasPermissions:", isHasPermissions, TAG);
        return isHasPermissions;
    }

    /**
     * 获取国家码映射表
     */
    public static final BiFunction<String, String, HashMap<String, String>> LANGUAGE_CODE_MAPPER = (language, country) -> {
        // Each call builds a new map keyed by two-letter language code, and the caller picks its
        // entry. The country argument changes only the en and es values, and the language argument
        // changes only the my value.
        HashMap<String, String> propertyTempMap = new HashMap<>();
        // The region comes from the default locale's script through getTraditionCountryCode, so
        // the value is zh_cn, zh_hk or zh_tw whatever arguments are passed.
        propertyTempMap.put("zh", "zh_" + getTraditionCountryCode());
        propertyTempMap.put("bo", "bo_cn");
        propertyTempMap.put("ug", "ug_cn");
        propertyTempMap.put("am", "am_et");
        propertyTempMap.put("ar", "ar_eg");
        propertyTempMap.put("az", "az_az");
        propertyTempMap.put("be", "be_by");
        propertyTempMap.put("bg", "bg_bg");
        propertyTempMap.put("bs", "bs_ba");
        propertyTempMap.put("cs", "cs_cz");
        propertyTempMap.put("da", "da_dk");
        propertyTempMap.put("de", "de_de");
        propertyTempMap.put("el", "el_gr");
        // The country is appended as passed, without a case change. For example, ("en", "GB")
        // gives en_GB.
        propertyTempMap.put("en", "en_" + country);
        // Only country MX, in any case, selects es_mx. The ca, eu and gl keys below also share
        // es_es.
        propertyTempMap.put("es", "MX".equalsIgnoreCase(country) ? "es_mx" : "es_es");
        propertyTempMap.put("ca", "es_es");
        propertyTempMap.put("eu", "es_es");
        propertyTempMap.put("gl", "es_es");
        propertyTempMap.put("et", "et_ee");
        propertyTempMap.put("fa", "fa_ir");
        propertyTempMap.put("fi", "fi_fi");
        propertyTempMap.put("fr", "fr_fr");
        // The key is iw while the value starts with he, so lookups must use the iw form.
        propertyTempMap.put("iw", "he_il");
        propertyTempMap.put("hr", "hr_hr");
        propertyTempMap.put("hu", "hu_hu");
        propertyTempMap.put("id", "id_id");
        propertyTempMap.put("jv", "id_id");
        propertyTempMap.put("it", "it_it");
        propertyTempMap.put("ja", "ja_jp");
        propertyTempMap.put("ka", "ka_ge");
        propertyTempMap.put("kk", "kk_kz");
        propertyTempMap.put("km", "km_kh");
        propertyTempMap.put("ko", "ko_kr");
        propertyTempMap.put("lo", "lo_la");
        propertyTempMap.put("lt", "lt_lt");
        propertyTempMap.put("lv", "lv_lv");
        propertyTempMap.put("mi", "mi_nz");
        propertyTempMap.put("ms", "ms_my");
        propertyTempMap.put("mk", "mk_mk");
        propertyTempMap.put("mn", "mn_mn");
        // my_zg only when the language argument equals qaag ignoring case, otherwise my_mm.
        propertyTempMap.put("my", "qaag".equalsIgnoreCase(language) ? "my_zg" : "my_mm");
        propertyTempMap.put("nb", "nb_no");
        propertyTempMap.put("ne", "ne_np");
        propertyTempMap.put("nl", "nl_nl");
        propertyTempMap.put("pl", "pl_pl");
        propertyTempMap.put("pt", "pt_pt");
        propertyTempMap.put("ro", "ro_ro");
        propertyTempMap.put("ru", "ru_ru");
        propertyTempMap.put("si", "si_lk");
        propertyTempMap.put("sk", "sk_sk");
        propertyTempMap.put("sl", "sl_si");
        propertyTempMap.put("sr", "sr_rs");
        propertyTempMap.put("sv", "sv_se");
        propertyTempMap.put("sw", "sw_tz");
        propertyTempMap.put("th", "th_th");
        propertyTempMap.put("tr", "tr_tr");
        propertyTempMap.put("uk", "uk_ua");
        propertyTempMap.put("ur", "ur_pk");
        propertyTempMap.put("uz", "uz_uz");
        propertyTempMap.put("vi", "vi_vn");
        return propertyTempMap;
    };

    /**
     * 获取国家码的方法
     *
     * @return larpkId
     */
    public static String getChinaLanguageCode() {
        // Lowercased with Locale.US so the result does not depend on the default locale's casing
        // rules.
        String language = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
        String country = getTraditionCountryCode();
        String languageCode;
        // Example: zh with Hant script and country HK gives zh-hk; zh with no Hant script gives
        // zh-cn. Values use hyphens, unlike the underscores in LANGUAGE_CODE_MAPPER.
        if ("zh".equalsIgnoreCase(language)) {
            languageCode = "zh-" + country;
        } else {
            // Every language other than zh, ug and bo ends as en-us.
            languageCode = "en-us"; // 定义默认国家码
            if ("ug".equalsIgnoreCase(language)) {
                languageCode = "ug-cn";
            } else if ("bo".equalsIgnoreCase(language)) {
                languageCode = "bo-cn";
            }
        }
        LogFormatter2.logValue("getChinaLanguageCode languageCode:", languageCode, TAG);
        return languageCode;
    }

    /**
     * 获取国家码的方法
     *
     * @return larpkId
     */
    public static String getTraditionCountryCode() {
        Locale locale = Locale.getDefault();
        // Locale.getScript returns an empty string when no script is set, so the toLowerCase call
        // below never sees null, and such locales give cn.
        String script = locale.getScript();
        String systemSettingCountry = "cn";
        if ("hant".equalsIgnoreCase(script.toLowerCase(Locale.US))) {
            String country = LanguageUtil.getCountry();
            // Only an exact, case-sensitive HK from LanguageUtil.getCountry selects hk. Any other
            // Hant country, such as MO, gives tw.
            systemSettingCountry = "HK".equals(country) ? "hk" : "tw";
        }
        return systemSettingCountry;
    }

    /**
     * 获取国家码的方法
     *
     * @return larpkId
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String script = locale.getScript();

        // Lowercased with Locale.ENGLISH, though the comparisons below also ignore case.
        String systemSettingCountry = LanguageUtil.getCountry().toLowerCase(Locale.ENGLISH);

        // Only hk or tw with Hant script return here, as zh-hk or zh-tw. For example, tw with Hans
        // script falls through to getChinaLanguageCode, which returns zh-cn for a zh locale and
        // en-us, ug-cn or bo-cn otherwise.
        if ("hk".equalsIgnoreCase(systemSettingCountry)) {
            if ("hant".equalsIgnoreCase(script.toLowerCase(Locale.ENGLISH))) {
                return "zh-" + systemSettingCountry;
            }
        } else if ("tw".equalsIgnoreCase(systemSettingCountry)) {
            // 如果是台湾，只有脚本名是繁体，才能走繁体流程
            if ("hant".equalsIgnoreCase(script.toLowerCase(Locale.ENGLISH))) {
                return "zh-" + systemSettingCountry;
            }
        }
        // 出现其它情况走下列流程
        LogUtil.i(TAG,
                "script == " + script.toLowerCase(Locale.ENGLISH) + " systemSettingCountry=" + systemSettingCountry);
        // 直接在系统语言进行转换
        return getChinaLanguageCode();
    }

    /**
     * 判断隐私声明版本是否是不同的
     *
     * @return 隐私声明版本是否是不同的
     */
    public static boolean isPrivacyEqual() {
        // The result is true when a new signature is needed. With the resign flag set, that is
        // when the local statement version differs from the cloud's last version. Otherwise it is
        // when the local version differs from the preset 1. Example: flag unset and stored version
        // 3 gives 3 != 1, so true. With all keys missing every version reads 1, so false.
        boolean isSign = isPrivacyNeedSign();
        if (isSign) {
            boolean isEqual = getLocalPrivacyVersionCode() == getCloudTmsLastVersionCode();
            // Logs the returned value, not isEqual itself.
            BooleanTagLogger.logBoolean("isPrivacyEqual: ", !isEqual, TAG);
            return !isEqual;
        } else {
            boolean isEqual = getLocalPrivacyVersionCode() != getPrePrivacyVersionCode();
            if (isEqual) {
                LogUtil.i(TAG,
                        "isPrivacyEqual local privacy version is different, clear the url sign status");
            }
            return isEqual;
        }
    }
    /**
     * 判断用户协议版本是否是不同的
     *
     * @return 用户协议版本是否是不同的
     */
    public static boolean isProtocolEqual() {
        // Same rule as isPrivacyEqual, applied to the user agreement keys and the
        // resign_user_agreement flag. True means a new signature is needed.
        boolean isSign = isProtocolNeedSign();
        if (isSign) {
            boolean isEqual = getLocalProtocolVersionCode() == getCloudTmsLastProtocolVersionCode();
            BooleanTagLogger.logBoolean("cloud protocol need resign is ", !isEqual, TAG);
            return !isEqual;
        } else {
            boolean isEqual = getLocalProtocolVersionCode() != getPreProtocolVersionCode();
            if (isEqual) {
                LogUtil.i(TAG,
                        "isProtocolEqual local protocol version is different, clear the url sign status");
            }
            return isEqual;
        }
    }

    /**
     * 判断是否从首页私信里面过来
     *
     * @return 是否从首页私信里面过来
     */
    public static boolean isIsFromHagServiceDetail() {
        return isFromHagServiceDetail;
    }

    /**
     * 设置是否从首页私信里面过来
     *
     * @param isFromHagServiceDetail 是否从首页私信里面过来
     */
    public static void setIsFromHagServiceDetail(boolean isFromHagServiceDetail) {
        SettingsUtil.isFromHagServiceDetail = isFromHagServiceDetail;
    }

    /**
     * Public and static, so it can be assigned directly as well as through the setter. It lasts
     * for the process and is not persisted.
     */
    public static boolean isFromHagServiceDetail = false; //判断是否从首页私信里面过来

    /**
     * 判断是否需要签署或者未同意过协议
     *
     * @return 是否需要重新签署
     */
    public static boolean isResignByTmsStatusOrLocalVersion() {
        // Evaluated left to right with short-circuiting, so later checks and their logging run
        // only when the earlier ones are false.
        return isPrivacyEqual() || isProtocolEqual() || isTotalVersionNumChanged();
    }

    /**
     * 判断 默认协议版本号是否改变
     *
     * @return 同意的协议版本号是否小于9000
     */
    public static boolean isTotalVersionNumChanged() {
        // 同意的协议版本号小于9000时需要重新签署
        boolean isGetAgreeProtocolLessThanDefault = getUserAgreeProtocolVersion() < 9000;
        // A missing home_user_agree_protocol_version reads as 1, so a user with no stored version
        // always counts as changed. A stored 9000 gives false.
        BooleanTagLogger.logBoolean("isTotalVersionNumChanged isGetAgreeProtocolLessThanDefault:",
                isGetAgreeProtocolLessThanDefault, TAG);
        return isGetAgreeProtocolLessThanDefault;
    }

    /**
     * 判断用户是否同意过协议且未发生海外版本变更
     *
     * @return true 表示同意过协议且未发生海外版本变更
     */
    public static boolean isNeverUseOrPresetVersion() {
        // 签署过协议并且没有海外版本变更
        return isUserAgreedProtocolBefore() && !isOverSeaVersionChange();
    }

    /**
     * 获取存储隐私声明版本号
     *
     * @return 隐私声明版本 key
     */
    public static long getLocalPrivacyVersionCode() {
        // A missing key reads as 1, the same value the preset getters return, so on a fresh
        // install the local and preset versions match.
        return SharedPrefsUtils
                .getLongPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        HiBoardConstants.HIBOARD_PAKAGENAME,
                        "key_privacy_statement_version", 1);
    }

    /**
     * 获取存储隐私协议版本号
     *
     * @return 隐私协议版本 key
     */
    public static long getLocalProtocolVersionCode() {
        return SharedPrefsUtils
                .getLongPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        HiBoardConstants.HIBOARD_PAKAGENAME,
                        "key_user_agreement_version", 1);
    }

    /**
     * 获取云侧隐私协议版本号
     *
     * @return 隐私协议版本 key
     */
    public static long getCloudTmsLastProtocolVersionCode() {
        // The cloud's last versions also default to 1. With neither the cloud nor the local value
        // stored, the resign comparisons see equal versions.
        return SharedPrefsUtils
                .getLongPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        HiBoardConstants.HIBOARD_PAKAGENAME,
                        "key_user_agreement_last_version", 1);
    }

    /**
     * 获取云侧隐私声明版本号
     *
     * @return 隐私声明版本 key
     */
    public static long getCloudTmsLastVersionCode() {
        return SharedPrefsUtils
                .getLongPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        HiBoardConstants.HIBOARD_PAKAGENAME,
                        "key_privacy_statement_last_version", 1);
    }

    /**
     * 预置的隐私声明版本号
     *
     * @return 预置版本号
     */
    public static long getPrePrivacyVersionCode() {
        // Fixed baseline for the stored local statement version when no resign flag is set.
        return 1;
    }

    /**
     * 预置的用户协议版本号
     *
     * @return 预置版本号
     */
    public static long getPreProtocolVersionCode() {
        return 1;
    }


    /**
     * 判断用户协议版本是否需要签署
     *
     * @return 用户协议版本是否需要签署
     */
    public static boolean isProtocolNeedSign() {
        // Defaults to false, which makes isProtocolEqual compare against the preset version
        // instead of the cloud's version.
        return SharedPrefsUtils.getBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                HiBoardConstants.HIBOARD_PAKAGENAME, "resign_user_agreement", false);
    }

    /**
     * 判断隐私声明版本是否需要签署
     *
     * @return 隐私声明版本是否需要签署
     */
    public static boolean isPrivacyNeedSign() {
        // Defaults to false, which makes isPrivacyEqual compare against the preset version instead
        // of the cloud's version.
        return SharedPrefsUtils.getBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                HiBoardConstants.HIBOARD_PAKAGENAME, "resign_privacy_statement", false);
    }

    // 判断用户是否同意过协议
    public static boolean isUserProtocolDisplayState() {
        // 同意过，并且不需要重新签署，并且 未发生海外版本变更
        boolean isAgreeState = isUserAgreedProtocolBefore() && !isResignByTmsStatusOrLocalVersion()
                && !isOverSeaVersionChange();
        BooleanTagLogger.logBoolean("isUserProtocolAgreeState:", isAgreeState, TAG);
        return isAgreeState;
    }

    // 判断用户之前是否同意过新的协议
    public static boolean isUserAgreedProtocolBefore() {
        // When Utils.isHiboardAvailable() is false the stored flag is not read and the result is
        // false. That also makes isUserProtocolDisplayState and isNeverUseOrPresetVersion false.
        if (!Utils.isHiboardAvailable()) {
            return false;
        }
        boolean isAgreeProtocolBefore = SharedPrefsUtils.getBooleanPreference(
                HiBoardAppUtils.getInstance().getAppContext(), HiBoardConstants.HIBOARD_PAKAGENAME,
                "home_user_protocol_display_state", false);
        BooleanTagLogger.logBoolean("isAgreeProtocolBefore: ", isAgreeProtocolBefore, TAG);
        return isAgreeProtocolBefore;
    }

    // 获取同意的协议版本
    public static int getUserAgreeProtocolVersion() {
        // Defaults to 1, which isTotalVersionNumChanged treats as below 9000.
        return SharedPrefsUtils.getIntegerPreference(HiBoardAppUtils.getInstance().getAppContext(),
                HiBoardConstants.HIBOARD_PAKAGENAME, "home_user_agree_protocol_version", 1);
    }

    // 是否展示隐私框提示
    public static boolean sIsShowDialog = false;

    /**
     * Reads and logs the static flag. It changes only through setIsToastDialog or direct
     * assignment and is not persisted.
     */
    public static boolean isToastDialog() {
        DebugLogger.logAppend(LogMessageBuilder.newBuilder("sIsShowDialog:"), sIsShowDialog, TAG);
        return sIsShowDialog;
    }

    public static void setIsToastDialog(boolean pIsToastDialog) {
        sIsShowDialog = pIsToastDialog;
    }

    /**
     * 消息弹框
     */
    public static void messageShowDialog() {
        // Returns early only when the user agreed before and no new signature is needed. In every
        // other case it tries to post a message.
        boolean isAgreeProtocolBefore = isUserAgreedProtocolBefore();
        boolean isisEqual = isResignByTmsStatusOrLocalVersion();
        if (isAgreeProtocolBefore && !isisEqual) {
            return;
        }
        // Without a stored handler nothing is posted and nothing is logged, so setMainViewHandler
        // must be called first.
        if (sMainViewHandler != null) {
            // 简约模式下不弹框
            if (ConfigManager.getInstance().getSwitchByType("simplified")) {
                return;
            }
            LogUtil.i(TAG, "messageShowDialog");
            // Queues an empty message with what set to 1223 for the handler to process on its
            // looper.
            sMainViewHandler.sendEmptyMessage(1223);
        }
    }

    /**
     * A single shared reference, replaced by each setMainViewHandler call and read by
     * messageShowDialog.
     */
    public static Handler sMainViewHandler = null;

    public static Handler getMainViewHandler() {
        return sMainViewHandler;
    }

    public static void setMainViewHandler(Handler mMainViewHandler) {
        sMainViewHandler = mMainViewHandler;
    }

    public static final Object USER_ID_LOCK = new Object();

    /**
     * Bit 19, value 524288, passed to Window.addPrivateFlags by shieldFloatingWindow.
     */
    public static final int PRIVATE_FLAG_HIDE_NON_SYSTEM_OVERLAY_WINDOWS = 1 << 19;

    /**
     * 屏蔽浮窗（内部接口）
     *
     * @param pWindow pwindow
     */
    public static void shieldFloatingWindow(Window pWindow) {
        LogUtil.i(TAG, "shieldFloatingWindow");

        // A null window is logged and ignored.
        if (pWindow == null) {
            LogUtil.e(TAG, "shieldFloatingWindow window is null");
            return;
        }
        try {
            Class<?> clazz = Class.forName("android.view.Window");
            LogUtil.i(TAG, "clazz =" + clazz.getName());
            // getDeclaredMethod finds only methods declared on Window itself. Making the method
            // accessible first lets invoke succeed even if it is not public.
            Method shieldfloatingwindow = clazz.getDeclaredMethod("addPrivateFlags", int.class);
            //setAccessible设置可以获取私有内容
            setAccessible(shieldfloatingwindow);
            // 以传入的window为接收者调用
            shieldfloatingwindow.invoke(pWindow, PRIVATE_FLAG_HIDE_NON_SYSTEM_OVERLAY_WINDOWS);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException pE) {
            // Any of the four reflective failures is logged without details, and the flag is then
            // not applied. Other runtime exceptions are not caught here.
            LogUtil.e(TAG, "shieldFloatingWindow Exception");
        }
    }

    /**
     * 设置方法可访问
     *
     * @param method 需要设置可访问的方法
     */

    public static void setAccessible(Method method) {
        // Runs setAccessible(true) inside AccessController.doPrivileged so it uses this class's
        // privileges. The lambda returns null because PrivilegedAction must return a value.
        AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
            method.setAccessible(true);
            return null;
        });
    }


    /**
     * 初始化Grs
     */
    public static void updateGrsAndReportUrl() {
        // For type 1 an update is requested only when no cached URL exists. The result arrives
        // through the callback, which only logs it, and nothing here waits for it.
        if (TextUtils.isEmpty(HiBoardGrsClient.getInstance().getCachedGrsUrl(1))) {
            HiBoardGrsClient.getInstance().updateGrsByType(1,
                    new HiBoardGrsApi.UpdateCallback() {
                        @Override
                        public void onSuccess(String pUrl) {
                            LogUtil.i(TAG, "onRequestSuccess");
                        }

                        @Override
                        public void onError(int pErrorCode) {
                            LogFormatter.logValue("onRequestFail errCode : ", pErrorCode, TAG);
                        }

                        @Override
                        public void onErrorDirectly(int pErrorCode) {
                            LogFormatter.logValue("onOtherExceptions errCode : ", pErrorCode, TAG);
                        }
                    });
        }
        // For type 2 a missing cached URL triggers ReportUrlUpdater.update(false) instead of the
        // client's update call.
        if (TextUtils.isEmpty(HiBoardGrsClient.getInstance().getCachedGrsUrl(2))) {
            ReportUrlUpdater.getInstance().update(false);
        }
    }

    /**
     * 设置WebView数据目录后缀
     */
    public static void webViewSetDatairectorySuffix(int pProcessType) {
        // setDataDirectorySuffix exists from API 28; older versions only log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Every process type other than 1 gets its number as suffix, so WEB_PROCESS_TYPE gives
            // "2" and each process keeps its own WebView data directory. The platform requires
            // this call before the process first uses a WebView, and otherwise throws
            // IllegalStateException.
            if (pProcessType != MAIN_PROCESS_TYPE) {
                WebView.setDataDirectorySuffix(String.valueOf(pProcessType));
                LogUtil.i(TAG, "web process setDataDirectorySuffix");
            } else {
                LogUtil.i(TAG, "main process not need to setDataDirectorySuffix");
            }
        } else {
            LogUtil.i(TAG, "webview sdk < 28");
        }
    }
}
