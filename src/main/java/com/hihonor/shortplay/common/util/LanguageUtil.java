/*
 * Derives language, country and script strings from the locale in a context's resource
 * configuration and joins them with hyphens into several tag formats, with special rules for
 * Chinese scripts and the TW and HK regions. Static lists filled once in the class initializer
 * drive these choices. setAppLanguage writes a locale back into the resources, which changes what
 * every reader here returns afterwards.
 */
package com.hihonor.shortplay.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageUtil {
    private static final String LANGUAGE_ZH = "zh";

    private static final String LANGUAGE_EN = "en";

    private static final String LANGUAGE_AR = "ar";

    private static final String LANGUAGE_HK = "hk";

    private static final String LANGUAGE_TW = "tw";

    private static final String LANGUAGE_BO = "bo";

    private static final String LANGUAGE_UG = "ug";

    private static final String LANGUAGE_AREA_ZH = "zh-cn";

    private static final String LANGUAGE_AREA_EN = "en-us";

    private static final String LANGUAGE_AREA_HK = "zh-hk";

    private static final String LANGUAGE_AREA_BO = "bo-cn";

    private static final String LANGUAGE_AREA_UG = "ug-cn";

    private static final String SEPARATOR = "-";

    private static final String TAG = "LanguageUtil";
    private static final String HANS = "Hans";
    private static final String HANT = "Hant";
    /**
     * Languages that setAppLanguage(Context) leaves untouched; any other language, such as "ar" or
     * "de", makes the app switch to Simplified Chinese.
     */
    private static final List<String> ADAPTER_LANGUAGE_LIST = new ArrayList<>();
    /**
     * Languages whose getLanguageCodes result carries no region, e.g. "en-"; getIgnoreAreaLanguage
     * hands out this same list object.
     */
    private static final List<String> IGNORE_AREA_LANGUAGE = new ArrayList<>();
    /**
     * Upper-case region codes, so getCountry output must be upper-cased before it is looked up
     * here.
     */
    private static final List<String> AREA = new ArrayList<>();

    static {
        ADAPTER_LANGUAGE_LIST.add(LANGUAGE_ZH);
        ADAPTER_LANGUAGE_LIST.add(LANGUAGE_EN);
        ADAPTER_LANGUAGE_LIST.add(LANGUAGE_HK);
        ADAPTER_LANGUAGE_LIST.add(LANGUAGE_TW);
        ADAPTER_LANGUAGE_LIST.add(LANGUAGE_BO);
        ADAPTER_LANGUAGE_LIST.add(LANGUAGE_UG);

        IGNORE_AREA_LANGUAGE.add(LANGUAGE_EN);
        IGNORE_AREA_LANGUAGE.add(LANGUAGE_BO);
        IGNORE_AREA_LANGUAGE.add(LANGUAGE_UG);

        AREA.add("TW");
        AREA.add("HK");
    }

    /**
     * @param context context whose locale is read
     * @return language string
     */
    public static String getLanguage(Context context) {
        // Lower-cased so it matches the lower-case constants above.
        String languageStr =
                context.getResources().getConfiguration().locale.getLanguage().toLowerCase(
                        Locale.getDefault());
        LogUtil.i(TAG, "languageStr:" + languageStr);
        return languageStr;
    }

    public static String getCountry(Context context) {
        String regionStr =
                context.getResources().getConfiguration().locale.getCountry().toLowerCase(
                        Locale.getDefault());
        LogUtil.i(TAG, "regionStr:" + regionStr);
        return regionStr;
    }

    public static boolean isRtl(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale)
                == View.LAYOUT_DIRECTION_RTL;
    }

    public static String getScript(Context context) {
        // Returns the script subtag such as "Hans" or "Hant", or an empty string when the locale
        // has none.
        return context.getResources().getConfiguration().locale.getScript();
    }

    public static void setAppLanguage(Context context, Locale locale) {
        if (context == null || locale == null) {
            LogUtil.w(TAG, "setAppLanguage, context or locale is null");
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            LogUtil.w(TAG, "setAppLanguage, resources is null");
            return;
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        if (config == null) {
            LogUtil.w(TAG, "setAppLanguage, configuration is null");
            return;
        }
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        context.createConfigurationContext(config);
        // Updating the existing Resources in place is what makes later getLanguage, getCountry and
        // getScript calls on this context report the new locale.
        resources.updateConfiguration(config, dm);
    }

    /**
     * Examples: any "en" locale gives "en-us"; zh with script Hans or no script gives "zh-cn"; zh
     * Hant in TW gives "zh-TW", in MO gives "zh-hk"; fr_FR gives "fr-fr". A null context gives an
     * empty string.
     */
    public static String getProtocolLanguage(Context context) {
        if (context == null) {
            return "";
        }

        String language = LanguageUtil.getLanguage(context);
        if (LANGUAGE_EN.equals(language)) {
            return LANGUAGE_AREA_EN;
        } else if (LANGUAGE_BO.equals(language)) {
            return LANGUAGE_AREA_BO;
        } else if (LANGUAGE_UG.equals(language)) {
            return LANGUAGE_AREA_UG;
        } else if (LANGUAGE_ZH.equals(language)) {
            String script = LanguageUtil.getScript(context);
            if (HANS.equals(script)) {
                return LANGUAGE_AREA_ZH;
            } else if (HANT.equals(script)) {
                // Only this branch upper-cases the country, so Traditional Chinese in Taiwan or
                // Hong Kong yields "zh-TW" or "zh-HK" while the other branches stay lower case.
                String county = getCountry(context).toUpperCase(Locale.getDefault());
                if (AREA.contains(county)) {
                    return language + SEPARATOR + county;
                } else {
                    return LANGUAGE_AREA_HK;
                }
            } else {
                return LANGUAGE_AREA_ZH;
            }
        } else {
            return language + SEPARATOR
                    + LanguageUtil.getCountry(context);
        }
    }

    public static String getLanguageCode(Context context) {
        return getLanguageCode(context, false);
    }

    /**
     * zh_CN with script Hans gives "zh-Hans-CN"; when isRemoveScript is true or the locale has no
     * script the middle part is left out, giving "zh-CN" or "en-US". A null context gives an empty
     * string.
     */
    public static String getLanguageCode(Context context, boolean isRemoveScript) {
        if (context == null) {
            return "";
        }
        String script = LanguageUtil.getScript(context);
        if (isRemoveScript || TextUtils.isEmpty(script)) {
            return getLanguage(context) + SEPARATOR
                    + getCountry(context).toUpperCase(Locale.getDefault());
        }else {
            return getLanguage(context) + SEPARATOR
                    + getScript(context) + SEPARATOR
                    + getCountry(context).toUpperCase(Locale.getDefault());
        }
    }

    public static String getLanguageCodes(Context context) {
        if (context == null) {
            return "";
        }
        String script = LanguageUtil.getScript(context);
        if (TextUtils.isEmpty(script)) {
            String language = getLanguage(context);
            // en, bo and ug drop the region, e.g. "en-"; Chinese keeps it only for TW or HK, so
            // zh_CN gives "zh-" and zh_TW gives "zh-TW".
            if (IGNORE_AREA_LANGUAGE.contains(language)) {
                return language + SEPARATOR;
            }else if (LANGUAGE_ZH.equals(language)){
                String county = getCountry(context).toUpperCase(Locale.getDefault());
                if (AREA.contains(county)) {
                    return LANGUAGE_ZH + SEPARATOR + county;
                }else {
                    return LANGUAGE_ZH + SEPARATOR;
                }
            } else {
                // Any other language keeps its upper-cased country, e.g. fr_FR gives "fr-FR".
                return language + SEPARATOR
                        + getCountry(context).toUpperCase(Locale.getDefault());
            }
        }else {
            String language = getLanguage(context);
            if (IGNORE_AREA_LANGUAGE.contains(language)) {
                return language + SEPARATOR;
            }else if (LANGUAGE_ZH.equals(language)){
                // Hans, and any script other than Hant, gives "zh-Hans"; Hant gives "zh-Hant-TW"
                // or "zh-Hant-HK" for those regions and "zh-Hant" elsewhere.
                if (HANS.equals(script)){
                    return LANGUAGE_ZH + SEPARATOR + HANS;
                }else if (HANT.equals(script)){
                    String county = getCountry(context).toUpperCase(Locale.getDefault());
                    if (AREA.contains(county)) {
                        return LANGUAGE_ZH + SEPARATOR + HANT + SEPARATOR + county;
                    }else {
                        return LANGUAGE_ZH + SEPARATOR + HANT;
                    }
                }else {
                    return LANGUAGE_ZH + SEPARATOR + HANS;
                }
            } else {
                // The script is dropped for other languages, so a locale with a script gives the
                // same result as one without.
                return language + SEPARATOR
                        + getCountry(context).toUpperCase(Locale.getDefault());
            }
        }
    }

    /**
     * Because the resources are updated in place, a device in "de" reports "zh" from getLanguage
     * afterwards.
     */
    public static void setAppLanguage(Context context) {
        String language = LanguageUtil.getLanguage(context);
        if (!ADAPTER_LANGUAGE_LIST.contains(language)) {
            LanguageUtil.setAppLanguage(context, Locale.SIMPLIFIED_CHINESE);
        }
    }

    public static boolean isBO(Context context) {
        if (context == null) {
            return false;
        }
        return LANGUAGE_BO.equals(getLanguage(context));
    }

    /**
     * Returns the internal list itself, so a caller that adds or removes entries changes what
     * getLanguageCodes returns.
     */
    public static List<String> getIgnoreAreaLanguage() {
        return IGNORE_AREA_LANGUAGE;
    }

    /**
     * True for Chinese and Arabic; getLanguage may run twice, each time writing an info log.
     */
    public static boolean isForceLayoutLTR(Context context) {
        return LANGUAGE_ZH.equals(LanguageUtil.getLanguage(context))
                || LANGUAGE_AR.equals(LanguageUtil.getLanguage(context));
    }
}
