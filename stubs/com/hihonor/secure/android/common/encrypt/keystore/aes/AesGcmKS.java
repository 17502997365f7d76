/*
 * Stand-in for AesGcmKS of Honor's secure-component kit (com.hihonor.secure): AES-GCM under a key
 * held by alias. The Android key store is not there on the JVM, so each alias's 256-bit key is
 * made on first use and kept for the life of the process; text from another process does not
 * decrypt ("").
 */
package com.hihonor.secure.android.common.encrypt.keystore.aes;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.encrypt.utils.HexUtil;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AesGcmKS {
    private static final Map<String, String> KEYS = new ConcurrentHashMap<>();

    private static String keyOf(String alias) {
        return KEYS.computeIfAbsent(alias, a -> HexUtil.byteArray2HexStr(EncryptUtil.generateSecureRandom(32)));
    }

    public static String encrypt(String alias, String plainText) {
        return alias == null ? "" : AesGcm.encrypt(plainText, keyOf(alias));
    }

    public static String decrypt(String alias, String cipherText) {
        return alias == null ? "" : AesGcm.decrypt(cipherText, keyOf(alias));
    }
}
