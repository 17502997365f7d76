package com.huawei.intelligent.component.contentservice;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The news pages' addresses that redirect: a news address that names the channel it came from in
 * its "redirectChannel" parameter lands at another address, which the page rebuilds with the
 * same channel so that the news keeps it.
 */
public final class LanguageHelper {
    private static final String REDIRECT_CHANNEL = "redirectChannel";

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
}
