/*
 * Stand-in for HMS's network framework helpers (com.huawei.hms.framework.common): Base64 that gives empty results for
 * input it can't handle instead of throwing.
 */
package com.huawei.hms.framework.common;

import android.util.Base64;

public class SecurityBase64Utils {
    public static String encodeToString(byte[] input, int flags) {
        return input == null ? "" : Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String input, int flags) {
        try {
            return input == null ? new byte[0] : Base64.decode(input, flags);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
