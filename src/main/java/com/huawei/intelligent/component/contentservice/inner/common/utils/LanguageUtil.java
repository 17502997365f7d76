/*
 * Answers locale questions for the rest of the component by reading the JVM default Locale on each
 * call, so results follow the current default and nothing is cached. Language checks compare the
 * ISO language code against the constants below, and a few of them accept any code that contains
 * "zh". Resource helpers build localized Resources in one of two ways: by changing an
 * application's Resources configuration, or by creating a separate configuration context. Layout
 * helpers rearrange weather temperature views, or set RTL direction, only when the current locale
 * or platform calls for it.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;

import java.util.Locale;

import unnamed.BufferingLogFormatter;

/**
 *  语言相关工具类
 */
@Keep
public class LanguageUtil {
    public static final String TAG = "LanguageUtil";
    public static final String CN_COUNTRY_LANGUAGE = "zh-CN";
    public static final String CHINESE_LANGUAGE = "zh";
    public static final String ENGLISH_LANGUAGE = "en";
    public static final String BN_LANGUAGE = "bn";
    public static final String HI_LANGUAGE = "hi";
    public static final String GU_LANGUAGE = "gu";
    public static final String KN_LANGUAGE = "kn";
    public static final String PA_LANGUAGE = "pa";
    public static final String TA_LANGUAGE = "ta";
    public static final String TE_LANGUAGE = "te";
    public static final String MR_LANGUAGE = "mr";
    public static final String ML_LANGUAGE = "ml";
    public static final String OR_LANGUAGE = "or";
    public static final String MAI_LANGUAGE = "mai";
    public static final String AS_LANGUAGE = "as";
    public static final String MS_LANGUAGE = "ms";
    public static final String JV_LANGUAGE = "jv";
    public static final String CA_LANGUAGE = "ca";
    public static final String EU_LANGUAGE = "eu";
    public static final String GL_LANGUAGE = "gl";
    public static final String TL_LANGUAGE = "tl";
    public static final String FIL_LANGUAGE = "fil";
    // UG: Uyghur
    public static final String UG_LANGUAGE = "ug";
    public static final String UR_LANGUAGE = "ur";
    public static final String FA_LANGUAGE = "fa";
    public static final String CN_COUNTRY = "CN";
    /**
     * Expected segment count when a temperature string such as "-5" is split on the minus sign;
     * the number itself sits at NEGATIVE_TEMPERATURE_NUMBER_INDEX.
     */
    public static final int NEGATIVE_TEMPERATURE_NUMBER = 2;
    public static final int NEGATIVE_TEMPERATURE_NUMBER_INDEX = 1;
    public static final int NEGATIVE_TEMPERATURE_UNIT_INDEX = 0;

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 是否支持该语言，包括：
     * 中文：包含zh的语言
     * 英文：en
     * 藏语：bo
     * 维语：ug
     *
     * @param language 需要判断的语言
     * @return 受支持返回{@code true}，不支持返回{@code false}
     */
    public static boolean isLanguageSupported(String language) {
        // Null or empty input is rejected here, before the substring test below could throw on
        // null.
        if (StringUtil.isEmptyString(language)) {
            LogUtil.e(TAG, "isLanguageSupported: language is null.");
            return false;
        }
        // The Chinese test is a substring match, so any code containing "zh" passes, while the
        // other three languages must match exactly; for example "en" passes but "en-US" does not.
        return language.contains(CHINESE_LANGUAGE) || ENGLISH_LANGUAGE.equals(language)
            || "bo".equals(language)
            || UG_LANGUAGE.equals(language);
    }

    /**
     * 判断当前语言是否中文，有区域之分，网络请求要求必须精准区分地区
     *
     * @return 为zh-CN时返回true，否则返回false
     */
    public static boolean isZhCnLanguage() {
        // Joins language and country with a hyphen so only the exact pair matches: a default of
        // zh_CN yields "zh-CN" and passes, zh_TW yields "zh-TW" and fails, and an empty country
        // yields "zh-" and fails.
        return CN_COUNTRY_LANGUAGE.equals(getLanguage() + "-" + getCountry());
    }

    /**
     * 判断是否是中文
     *
     * @return 为中文时返回true，否则返回false
     */
    public static boolean isChinese() {
        return CHINESE_LANGUAGE.equals(getLanguage());
    }

    /**
     * 判断是否为中国区域语言，包括中文、藏语、维语
     *
     * @return 为中文、维语、藏语,返回true，否则返回false
     */
    public static boolean isChinaLanguage() {
        String language = getLanguage();
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        // Same rule as isLanguageSupported without English, applied to the default locale.
        return language.contains(CHINESE_LANGUAGE)
            || "bo".equals(language)
            || UG_LANGUAGE.equals(language);
    }


    /**
     * 获取指定语言环境本地化之后的应用资源
     *
     * @param packageManager 包管理器
     * @param packageName    应用包名
     * @param locale         语言环境
     * @return 本地化资源，获取失败返回null
     */
    public static Resources getApplicationResource(PackageManager packageManager, String packageName,
        Locale locale) {
        // Without a package manager there is nothing to look up, so null is returned directly.
        if (packageManager == null) {
            LogUtil.e(TAG, "getApplicationResource: packageManager is null.");
            return null;
        }
        Resources resources = null;
        try {
            // The lookup and the locale update share one try block, so an unknown package skips
            // the update and leaves resources null for the caller.
            resources = packageManager.getResourcesForApplication(packageName);
            // Applies the requested locale to the Resources object that is returned, through
            // updateResource.
            updateResource(resources, locale);
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtil.e(TAG, "getApplicationResource: package manager name not found.");
        }
        return resources;
    }

    /**
     * 获取语言环境本地化之后的资源字符串
     *
     * @param context  调用应用的上下文
     * @param strResId 资源id
     * @param language 语言
     * @param country  国家
     * @return 本地化字符串
     */
    public static String getStringByLocale(Context context, int strResId, String language, String country) {
        if (context == null) {
            LogUtil.e(TAG, "getStringByLocale: context is null.");
            return "";
        }
        // Both parts are required because together they form the Locale below; if either is empty
        // the result is an empty string.
        if (StringUtil.isEmptyString(language) || StringUtil.isEmptyString(country)) {
            LogUtil.e(TAG, "getStringByLocale: language or country is null.");
            return "";
        }
        Context appContext = context.getApplicationContext();
        // The current configuration is copied before the locale is set, so the application's own
        // Resources keep their locale and only the new configuration context uses the requested
        // one.
        Configuration configuration = new Configuration(appContext.getResources().getConfiguration());
        configuration.setLocale(new Locale(language, country));
        Resources resources = appContext.createConfigurationContext(configuration).getResources();
        if (resources == null) {
            LogUtil.e(TAG, "getStringByLocale: resources is null.");
            return "";
        }
        // An id with no string resource raises NotFoundException, which is mapped to an empty
        // string like the other failures in this method.
        try {
            return resources.getString(strResId);
        } catch (Resources.NotFoundException exception) {
            LogUtil.e(TAG, "getStringByLocale: resources getString fail.");
            return "";
        }
    }


    /**
     * Writes the locale into the Configuration obtained from the given Resources and pushes it
     * back with updateConfiguration, passing null display metrics; a null Resources is logged and
     * ignored.
     */
    public static void updateResource(Resources resources, Locale locale) {
        if (resources == null) {
            LogUtil.e(TAG, "updateResource: resource is null.");
            return;
        }
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, null);
    }

    /**
     * 是否是波斯语
     *
     * @return 是波斯语返回true，否则返回false
     */
    public static boolean isFaLanguage() {
        return FA_LANGUAGE.equals(Locale.getDefault().getLanguage());
    }

    /**
     * 是否是印地语
     *
     * @return true-是印地语, false-不是印地语
     */
    public static boolean isHiLanguage() {
        return HI_LANGUAGE.equals(getLanguage());
    }

    /**
     * 是否为马来语
     *
     * @return 马来语返回true，否则返回false
     */
    public static boolean isMsLanguage() {
        return MS_LANGUAGE.equals(getLanguage());
    }

    /**
     * 是否为印尼语地区
     *
     * @return 印尼地区返回true，非印尼地区返回false
     */
    public static boolean isUseInLanguage() {
        return JV_LANGUAGE.equals(getLanguage());
    }

    /**
     * 是否使用ES体系的语言
     *
     * @return 加泰罗尼亚语/巴斯克语/加利西亚语，返回true;其它，返回false
     */
    public static boolean isUseEsLanguage() {
        // Reads the default language once and tests it against the Catalan, Basque and Galician
        // codes.
        String language = getLanguage();
        return CA_LANGUAGE.equals(language)
            || EU_LANGUAGE.equals(language)
            || GL_LANGUAGE.equals(language);
    }

    /**
     * 是否为藏语地区
     *
     * @return 藏语地区返回true，非藏语地区返回false
     */
    public static boolean isBoLanguage() {
        return "bo".equals(getLanguage());
    }

    /**
     * 判断地区语言是否是右对齐语言，包括：波斯语、乌尔都语、维吾尔语
     *
     * @return true:是右对齐语言, false:非右对齐语言
     */
    public static boolean isTempUnitRightMirrorLanguage() {
        // Urdu, Persian and Uyghur select the mirrored temperature-unit layout; unlike isRtl, this
        // is a fixed list and is not derived from layout direction.
        String language = Locale.getDefault().getLanguage();
        return UR_LANGUAGE.equals(language)
            || FA_LANGUAGE.equals(language)
            || UG_LANGUAGE.equals(language);
    }

    /**
     * 判断是否是RTL语言
     *
     * @return 阿拉伯语、波斯语、乌尔都语返回true，其它语言返回false
     */
    public static boolean isRtl() {
        Locale locale = Locale.getDefault();
        // Direction comes from the platform's per-locale rule, so any locale the platform treats
        // as right-to-left counts, not only the languages named in the description.
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
        return (View.LAYOUT_DIRECTION_RTL == layoutDirection);
    }

    /**
     * 如果Mirror的语言是右对齐语言，需要调用此方法针对天气温度单位布局的适配
     *
     * @param context       context
     * @param tempTextView  气温textView
     * @param unitTextView  气温单位textView
     */
    public static void adaptUnitRightMirrorLanguageWeatherLayout(Context context, View tempTextView,
        View unitTextView) {
        // 只有是右对齐语言环境，需要进行特殊处理
        if (!isTempUnitRightMirrorLanguage()) {
            return;
        }
        // Null arguments end the call silently, after the language check has passed.
        if ((context == null) || (tempTextView == null) || (unitTextView == null)) {
            return;
        }

        // New RelativeLayout params replace any existing ones on each view, so margins or rules
        // set earlier are dropped; both views are expected to sit in a RelativeLayout.
        RelativeLayout.LayoutParams tempLayoutParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tempLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        tempLayoutParams.topMargin =
            context.getResources().getDimensionPixelSize(R.dimen.ui_2_dp);
        // The unit view is pinned to the parent's start edge and moved down by the ui_2_dp
        // dimension.
        unitTextView.setLayoutParams(tempLayoutParams);

        RelativeLayout.LayoutParams unitLayoutParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The temperature view is then placed on the start side of the unit view, found by its id,
        // so the unit view needs an id for this rule to resolve.
        unitLayoutParams.addRule(RelativeLayout.START_OF, unitTextView.getId());
        tempTextView.setLayoutParams(unitLayoutParams);

    }

    /**
     * 当字符串以负号开头且按负号拆分后只有两段时，将负号移到末尾，其它情况原样返回
     *
     * @param address address
     * @return 处理后的address
     */
    public static String reverse(String address) {
        // Null or empty input returns an empty string rather than null.
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        // 匹配负号
        if (!address.contains("-")) {
            return address;
        }
        // Only a minus sign at index 0 is moved. For example, "-5" splits into ["", "5"], which is
        // two segments, so the result is assembled from "5" followed by "-". By contrast, "-5-3"
        // splits into three segments and "3-5" has no leading sign, so both are returned
        // unchanged.
        if (address.indexOf("-") == 0) {
            String[] temperatureInfo = address.split("-");
            if (temperatureInfo.length == NEGATIVE_TEMPERATURE_NUMBER) {
                address = BufferingLogFormatter.append(new StringBuilder(),
                    temperatureInfo[NEGATIVE_TEMPERATURE_NUMBER_INDEX], "-");
            }
        }
        return address;
    }

    /**
     * EMUI9下RTL布局方向的适配
     *
     * @param view 界面view
     * @param type 类型，为0时进行适配
     * */
    public static void adaptEmuiNineRtlChanged(View view, int type) {
        // Runs only when ResourceUtil.isEmuiNine reports true; otherwise it logs and returns.
        if (!ResourceUtil.isEmuiNine()) {
            LogUtil.e(TAG, "not adapt EmuiNine RtlChanged.");
            return;
        }
        if (view == null) {
            LogUtil.e(TAG, "not adapt EmuiNine RtlChanged.");
            return;
        }
        Configuration configuration = view.getResources().getConfiguration();
        int layoutDirection = configuration.getLayoutDirection();
        // The view is set to RTL only when the resource configuration is already RTL and type is
        // 0; any other type, or an LTR configuration, leaves the view untouched.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL && type == 0) {
            LogUtil.i(TAG, "adapt EmuiNine RtlChanged.");
            view.setLayoutDirection(layoutDirection);
        }
    }
}
