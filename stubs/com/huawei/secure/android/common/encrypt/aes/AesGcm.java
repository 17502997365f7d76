/*
 * Stand-in for AesGcm of Huawei's secure-component kit (com.huawei.secure): AES-GCM with a hex
 * key. The result is the hex of a random 12-byte IV followed by the cipher text and tag; a text
 * that does not decrypt gives "".
 */
package com.huawei.secure.android.common.encrypt.aes;

import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.encrypt.utils.HexUtil;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesGcm {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    public static String encrypt(String content, String hexKey) {
        if (content == null || hexKey == null) {
            return "";
        }
        try {
            byte[] iv = EncryptUtil.generateSecureRandom(IV_LENGTH);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexUtil.hexStr2ByteArray(hexKey), "AES"),
                    new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return HexUtil.byteArray2HexStr(out);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    public static String decrypt(String content, String hexKey) {
        if (content == null || hexKey == null) {
            return "";
        }
        byte[] data = HexUtil.hexStr2ByteArray(content);
        if (data.length <= IV_LENGTH) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HexUtil.hexStr2ByteArray(hexKey), "AES"),
                    new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
