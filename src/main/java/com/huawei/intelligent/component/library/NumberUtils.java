package com.huawei.intelligent.component.library;

/**
 * Number helpers of the library's beans.
 */
public class NumberUtils {
    /**
     * @return the value as stored in an int field, unchanged
     */
    public static int toInteger(int value) {
        return Integer.valueOf(value);
    }
}
