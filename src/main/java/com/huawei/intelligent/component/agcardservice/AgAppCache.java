package com.huawei.intelligent.component.agcardservice;

import java.util.Locale;

/**
 * What the app-market card's pages share about their apps.
 */
public final class AgAppCache {
    private AgAppCache() {
    }

    /**
     * A number as a string of at least the given length, with leading zeros: 3 and 2 give "03".
     */
    public static String formatFixedLength(int value, int length) {
        return String.format(Locale.ROOT, "%0" + length + "d", value);
    }
}
