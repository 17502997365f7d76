package com.huawei.intelligent.component.contentservice;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;

/**
 * The news pages' addresses that redirect: a news address that names the channel it came from in
 * its "redirectChannel" parameter lands at another address, which the page rebuilds with the
 * same channel so that the news keeps it.
 */
public final class LanguageHelper {
    private static final String REDIRECT_CHANNEL = "redirectChannel";

    private static final String LANGUAGE = "language";

    private LanguageHelper() {
    }

    public static boolean isRedirectUrl(String url) {
        return !TextUtils.isEmpty(getRedirectChannel(url));
    }

    /**
     * The channel that a redirecting address names, or null.
     */
    public static String getRedirectChannel(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.isHierarchical() ? uri.getQueryParameter(REDIRECT_CHANNEL) : null;
    }

    /**
     * The address landed at, naming the channel (unchanged when it names one already, or has no
     * channel to name).
     */
    public static String buildRedirectUrl(String url, String channel) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(channel) || isRedirectUrl(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(REDIRECT_CHANNEL, channel).build().toString();
    }

    /**
     * The language that an address names in its "language" parameter (a name of this build's),
     * "" when it names none.
     */
    public static String toLanguage(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String language = Uri.parse(url).getQueryParameter(LANGUAGE);
            return language == null ? "" : language;
        } catch (UnsupportedOperationException e) {
            return "";
        }
    }

    /**
     * The address naming the language, so that a page opened from another keeps its language
     * (unchanged without a language, or when it names one already).
     */
    public static String appendLanguage(String url, String language) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(language) || !TextUtils.isEmpty(toLanguage(url))) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(LANGUAGE, language).build().toString();
    }

    /**
     * Whether the news tabs change by a side swipe in the current language: not in a language
     * written right to left, whose tab bar does not mirror the pager.
     */
    public static boolean isSwipeSupported() {
        return !LanguageUtil.isRtl();
    }
}
