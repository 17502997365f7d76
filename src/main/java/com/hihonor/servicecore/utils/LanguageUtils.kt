/*
 * Builds language and region strings from either the global context's configuration or the JVM
 * default locale, and tests the default language against fixed codes.
 */
package com.hihonor.servicecore.utils

import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import java.util.Locale

const val CHINESE_LANGUAGE = "zh"
const val ARABIC_LANGUAGE = "ar"
const val URDU_LANGUAGE = "ur"
const val JOINT_UNDERLINE = '-'

/**
 * 返回当前语言和地区 日本：ja-JP 等
 */
fun getI18N(): String {
    val locale = getServiceCoreGlobalContext().resources?.configuration?.locale
    // Both parts are cut to two characters and joined by '-': language zh and country CN give
    // zh-CN, while a null locale gives just "-".
    return getLocaleLanguage(locale) + JOINT_UNDERLINE + getLocaleCountry(locale)
}

fun getLocaleCountry(locale: Locale?): String {
    val country = locale?.country
    return when {
        country == null -> ""
        // A three-digit region such as 419 becomes 41.
        country.length > 2 -> country.substring(0, 2)
        else -> country
    }
}

fun getLocaleLanguage(locale: Locale?): String {
    val country = locale?.language
    return when {
        country == null -> ""
        country.length > 2 -> country.substring(0, 2)
        else -> country
    }
}

fun getWholeI18N(): String {
    val locale = getServiceCoreGlobalContext().resources?.configuration?.locale

    // Unlike getI18N, nothing is truncated here, so region 419 stays whole.
    return (locale?.language ?: "") + JOINT_UNDERLINE + (locale?.country ?: "")
}

/**
 * 返回国家 日本：JP 等
 */
fun getCountry(): String {
    // Reads the JVM default locale, which may differ from the context configuration that getI18N
    // uses.
    return Locale.getDefault().country
}

/**
 * 返回当前语言 日本：ja 等
 */
fun getLanguage(): String {
    return Locale.getDefault().language
}

/**
 * 返回阿拉伯语言，阿拉伯语时返回true
 */
fun isArabic(): Boolean {
    return ARABIC_LANGUAGE == getLanguage()
}

/**
 * 返回英语语言，英语时返回true
 */
fun isEn(): Boolean {
    return "en" == getLanguage()
}

/**
 * 返回中文语言，中文语言时返回true
 */
fun isChinese(): Boolean {
    // This check ignores case, unlike isZh, which needs an exact lowercase zh.
    return getLanguage().equals(CHINESE_LANGUAGE, ignoreCase = true)
}

/**
 * 是否为从右到左的语言
 */
fun isRTL(): Boolean {
    return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==
            ViewCompat.LAYOUT_DIRECTION_RTL
}

/**
 * 返回zh,中文语言
 */
fun isZh(): Boolean {
    return "zh" == getLanguage()
}

/**
 * 是否乌尔都语
 */
fun isUrdu(): Boolean {
    return URDU_LANGUAGE == getLanguage()
}

/**
 * 国家码（包含语言地区）
 */
fun getAgreementLanguageCode(): String {
    var locale = getServiceCoreGlobalContext().resources?.configuration?.locale
    val localeList = getServiceCoreGlobalContext().resources?.configuration?.locales
    var script = ""
    // The first entry of the locale list takes the place of configuration.locale. A null or empty
    // list keeps that locale and leaves script empty.
    if (localeList != null && !localeList.isEmpty()) {
        locale = localeList[0]
        script = locale?.script ?: ""
    }
    val ret = if(script.isNotEmpty()){
        // With a script, the code gains a middle part: zh, Hant and TW give zh-Hant-TW.
        getLocaleLanguage(locale) +  JOINT_UNDERLINE  + script +  JOINT_UNDERLINE + getLocaleCountry(locale)
    } else {
        getLocaleLanguage(locale) + JOINT_UNDERLINE + getLocaleCountry(locale)
    }
    return  ret
}
