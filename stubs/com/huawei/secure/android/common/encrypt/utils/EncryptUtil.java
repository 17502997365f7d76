/*
 * Stand-in for EncryptUtil of Huawei's secure-component kit (com.huawei.secure): secure random
 * bytes, and the same as a hex string.
 */
package com.huawei.secure.android.common.encrypt.utils;

import java.security.SecureRandom;

public class EncryptUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] generateSecureRandom(int length) {
        byte[] bytes = new byte[Math.max(length, 0)];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    public static String generateSecureRandomStr(int length) {
        return HexUtil.byteArray2HexStr(generateSecureRandom(length));
    }
}
