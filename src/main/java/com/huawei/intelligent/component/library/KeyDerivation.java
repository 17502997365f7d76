/*
 * Turns a password and salt into raw key bytes with PBKDF2 over HMAC-SHA256, giving 16 bytes
 * because 128 bits are asked for.
 */
package com.huawei.intelligent.component.library;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Derives the root key from its key parts and salt: PBKDF2 with HMAC-SHA256, 10,000 rounds,
 * 128 bits.
 */
public final class KeyDerivation {
    private static final int ITERATIONS = 10000;

    private static final int KEY_BITS = 128;

    private KeyDerivation() {
    }

    public static byte[] deriveKey(char[] password, byte[] salt)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The same password and salt give the same bytes, so changing ITERATIONS or KEY_BITS
        // changes every key derived afterwards.
        PBEKeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, KEY_BITS);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }
}
