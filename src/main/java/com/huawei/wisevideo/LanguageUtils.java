package com.huawei.wisevideo;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * The player's language checks.
 */
public final class LanguageUtils {
    private LanguageUtils() {
    }

    /**
     * Whether the default locale is written right to left (the subtitles then keep their margin on
     * the right).
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
