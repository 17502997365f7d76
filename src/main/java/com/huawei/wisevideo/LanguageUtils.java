package com.huawei.wisevideo;

import com.hihonor.servicecore.utils.LanguageUtilsKt;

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
        return LanguageUtilsKt.isRTL();
    }
}
