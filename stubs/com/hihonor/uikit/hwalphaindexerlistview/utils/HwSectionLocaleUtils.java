/*
 * Stand-in for HwSectionLocaleUtils of Honor's UI kit (com.hihonor.uikit): the alphabet index
 * bucket of a label. Bucket 1 is "A"-"Z" (by the label's first letter), 0 anything else.
 */
package com.hihonor.uikit.hwalphaindexerlistview.utils;

public class HwSectionLocaleUtils {
    private static final HwSectionLocaleUtils INSTANCE = new HwSectionLocaleUtils();

    public static HwSectionLocaleUtils getInstance() {
        return INSTANCE;
    }

    public int getBucketIndex(String label) {
        if (label == null || label.isEmpty()) {
            return 0;
        }
        char first = Character.toUpperCase(label.charAt(0));
        return first >= 'A' && first <= 'Z' ? 1 : 0;
    }
}
