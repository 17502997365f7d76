/*
 * Stand-in for RootKeyUtil of Huawei's secure-component kit (com.huawei.secure): the root key
 * derived (PBKDF2 with HMAC-SHA256, 10,000 rounds, 128 bits) from three key parts XOR-ed together
 * and a salt.
 */
package com.huawei.secure.android.common.encrypt.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class RootKeyUtil {
    private final byte[] rootKey;

    private RootKeyUtil(byte[] rootKey) {
        this.rootKey = rootKey;
    }

    public static RootKeyUtil newInstance(String first, String second, String third, String salt) {
        byte[] a = first.getBytes(StandardCharsets.UTF_8);
        byte[] b = second.getBytes(StandardCharsets.UTF_8);
        byte[] c = third.getBytes(StandardCharsets.UTF_8);
        int length = Math.min(a.length, Math.min(b.length, c.length));
        char[] mixed = new char[length];
        for (int i = 0; i < length; i++) {
            mixed[i] = (char) ((a[i] ^ b[i] ^ c[i]) & 0xFF);
        }
        try {
            PBEKeySpec spec = new PBEKeySpec(mixed, salt.getBytes(StandardCharsets.UTF_8), 10000, 128);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return new RootKeyUtil(key);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("root key derivation failed", e);
        }
    }

    public byte[] getRootKey() {
        return rootKey.clone();
    }

    public String getRootKeyHex() {
        return HexUtil.byteArray2HexStr(rootKey);
    }
}
