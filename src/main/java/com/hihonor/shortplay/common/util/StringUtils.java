package com.hihonor.shortplay.common.util;

public class StringUtils {

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean isEquals(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
