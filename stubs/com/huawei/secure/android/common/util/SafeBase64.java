/*
 * Stand-in for SafeBase64 of Huawei's secure-component kit (com.huawei.secure): Base64 that gives
 * an empty array for input it can't decode instead of throwing.
 */
package com.huawei.secure.android.common.util;

import android.util.Base64;

public class SafeBase64 {
    public static byte[] decode(String input, int flags) {
        try {
            return input == null ? new byte[0] : Base64.decode(input, flags);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
