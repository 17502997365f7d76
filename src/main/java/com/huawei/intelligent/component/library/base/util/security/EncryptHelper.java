/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and also computes Base64
 * HMAC-SHA256 digests and a derived key seed. encrypt(String) takes the work key from
 * SecurityConfig, draws a fresh 16-byte IV, and returns that IV as 32 hex characters followed by
 * the Base64 ciphertext from the three-argument encrypt. deEncrypt splits such a string at
 * character 32, hex-decodes the IV with fromHex and passes the rest to decrypt. Both directions
 * cut keys longer than 16 bytes to their first 16 and reject shorter ones, and checked crypto
 * exceptions are logged and turned into null or an empty string.
 */
package com.huawei.intelligent.component.library.base.util.security;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.KeyDerivation;
import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.SecurityConfig;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.util.SafeBase64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.LogMessageBuilder;

/**
 * 加密帮助类
 */
@Keep
public final class EncryptHelper {
    public static final String TAG = "EncryptHelper";
    public static final int IV_HEX_STR_LENGTH = 32;
    public static final int IV_LENGTH = 16;
    public static final int KEY_LENGTH = 16;
    public static final int HEX_MAX = 255;
    public static final String AES_CBC_P5P = "AES/CBC/PKCS5Padding";
    public static final int BINARY_VALUE = 2;
    public static final int HEX_PARSE = 16;
    public static final String AES = "AES";
    public static final String HMAC_SHA256 = "HmacSHA256";

    /**
     * Uses the UTF-8 bytes of secret as the HMAC-SHA256 key and digests the UTF-8 bytes of
     * message, then Base64-encodes the 32-byte result with default flags. An empty input or an
     * algorithm or key error yields an empty string, never null.
     */
    public static String base64Hmac256(String secret, String message) {
        if (TextUtils.isEmpty(secret) || TextUtils.isEmpty(message)) {
            LogUtil.w(TAG, "base64Hmac256 secret | message is empty");
            return "";
        }
        try {
            Mac sha256_HMAC = Mac.getInstance(HMAC_SHA256);
            sha256_HMAC.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), HMAC_SHA256));
            return Base64.encodeToString(sha256_HMAC.doFinal(message.getBytes(StandardCharsets.UTF_8)), 0x0);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            LogUtil.e(TAG, "base64Hmac256 NoSuchAlgorithmException | InvalidKeyException");
            return "";
        }
    }

    /**
     * Reverses encrypt(String), so a string of 32 or fewer characters holds no ciphertext. For a
     * 44-character input, characters 0–31 become the IV and 32–43 the ciphertext. Failed prechecks
     * here return an empty string, while failures inside decrypt return null.
     */
    public static String deEncrypt(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        if (input.length() <= 32) {
            LogUtil.w(TAG, "deEncrypt input is invalid");
            return "";
        }
        String ivStr = input.substring(0x0, 0x20);
        String enStr = input.substring(0x20);
        String work = SecurityConfig.getInstance().getWorkKey();
        if (TextUtils.isEmpty(work)) {
            LogUtil.w(TAG, "deEncrypt work is invalid");
            return "";
        }
        return EncryptHelper.decrypt(enStr, work.getBytes(StandardCharsets.UTF_8), EncryptHelper.fromHex(ivStr));
    }

    /**
     * Base64-decodes input and decrypts it (mode 2 is Cipher.DECRYPT_MODE). iv must be 16 bytes. A
     * null or short key, an empty decoded array, or any GeneralSecurityException, such as a
     * padding error, gives null.
     */
    public static String decrypt(String input, byte[] key, byte[] iv) {
        if (key == null) {
            LogUtil.w(TAG, "decrypt3 key invalid");
            return null;
        }
        if (key.length < 16) {
            LogUtil.w(TAG, "decrypt3 key less than 16");
            return null;
        }
        try {
            // A 24-byte key, for example, is cut to bytes 0–15, so the cipher is always AES-128.
            Cipher cipher = getAESCipher(0x2, key.length > 16 ? Arrays.copyOf(key, 0x10) : key, iv);
            byte[] encryptedArray = SafeBase64.decode(input, 0x0);
            if (encryptedArray.length == 0) {
                return null;
            }
            byte[] result = cipher.doFinal(encryptedArray);
            return new String(result, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            LogUtil.e(TAG, "decrypt3 GeneralSecurityException");
            return null;
        }
    }

    /**
     * A fresh random IV is drawn on each call, so equal plaintexts give different outputs. Returns
     * null for empty input, a missing work key or a failure in the three-argument encrypt.
     */
    public static String encrypt(String input) {
        if (TextUtils.isEmpty(input)) {
            LogUtil.w(TAG, "encrypt1 input is invalid");
            return null;
        }
        String work = SecurityConfig.getInstance().getWorkKey();
        if (TextUtils.isEmpty(work)) {
            LogUtil.w(TAG, "encrypt1 work is invalid");
            return null;
        }
        byte[] iv = EncryptHelper.getRandomBytes();
        String ivStr = EncryptHelper.toHex(iv);
        String result = EncryptHelper.encrypt(input, work.getBytes(StandardCharsets.UTF_8), iv);
        // The hex IV is prepended only when ciphertext was produced; a null result passes through
        // unchanged.
        return !TextUtils.isEmpty(result) ? ivStr + result : result;
    }

    /**
     * 将十六进制转换为二进制
     *
     * @param hex 十六进制字符串
     * @return 二进制数组
     */
    public static byte[] fromHex(String hex) {
        // Reads two characters per byte, and an odd trailing character is dropped: "abc" gives the
        // single byte 0xab. A non-hex pair ends the loop and returns the array with that byte and
        // all later bytes left zero.
        int dataLength = hex.length() / 0x2;
        byte[] bytes = new byte[dataLength];
        for (int index = 0x0; index < dataLength; index++) {
            String subStr = hex.substring(0x2 * index, 0x2 * index + 0x2);
            try {
                int intValue = Integer.parseInt(subStr, 0x10);
                bytes[index] = (byte) intValue;
            } catch (NumberFormatException error) {
                LogUtil.e(TAG,
                    LogMessageBuilder.newBuilder("fromHex: transfer hex to binary failed:")
                        .append(error.getMessage()).toString());
                return bytes;
            }
        }
        return bytes;
    }

    /**
     * Combines the two rootKeySeed resource strings through twoStringXor. The result goes to
     * KeyDerivation.deriveKey, with the Base64-decoded SecurityConfig key seed as salt. An
     * algorithm or key-spec error yields an empty array, not null.
     */
    public static byte[] getKeySeedBytes() {
        byte[] keySeed;
        try {
            String rootKeySeed2 = OrientationUtil.getString(R.string.rootKeySeed2, "");
            String rootKeySeed3 = OrientationUtil.getString(R.string.rootKeySeed3, "");
            String crossString = twoStringXor(twoStringXor("", rootKeySeed2), rootKeySeed3);
            byte[] salt = SafeBase64.decode(SecurityConfig.getInstance().getKeySeed(), 0x0);
            keySeed = KeyDerivation.deriveKey(crossString.toCharArray(), salt);
        } catch (NoSuchAlgorithmException error) {
            LogUtil.e(TAG, "getKeySeed NoSuchAlgorithmException");
            return new byte[0x0];
        } catch (InvalidKeySpecException error) {
            LogUtil.e(TAG, "getKeySeed InvalidKeySpecException");
            return new byte[0x0];
        }
        return keySeed;
    }

    /**
     * 获取随机Bytes 数组
     *
     * @return 随机数数组
     */
    @SuppressLint("TrulyRandom")
    public static byte[] getRandomBytes() {
        return getRandomBytes(0x10);
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int index = 0x0; index < data.length; index++) {
            // Masking plus zero-padding keeps two digits per byte. 0x0a prints as "a" and is
            // padded to "0a", and -16 masks to 240 and prints as "f0". The output is always twice
            // as long as data.
            int v = data[index] & HEX_MAX;
            String hv = Integer.toHexString(v);
            if (hv.length() == 0x1) {
                sb.append("0");
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * 两行文字异或
     *
     * @param textOne 文字一
     * @param textTwo 文字二
     * @return 异或后文字
     */
    public static String twoStringXor(String textOne, String textTwo) {
        // XORs the UTF-8 bytes pairwise over the shorter length and copies the rest of the longer
        // array, which the swap below makes textOneByte. For example, "ab" with "a" gives bytes
        // 0x00, 0x62. The bytes are decoded again as UTF-8, so XOR results that are not valid
        // UTF-8 come back as replacement characters.
        byte[] textOneByte = textOne.getBytes(StandardCharsets.UTF_8);
        byte[] textTwoByte = textTwo.getBytes(StandardCharsets.UTF_8);
        int maxSrtingLen;
        int minStringLen;
        byte[] bytesTemp;
        if (textOneByte.length < textTwoByte.length) {
            bytesTemp = textOneByte;
            textOneByte = textTwoByte;
            textTwoByte = bytesTemp;
        }
        maxSrtingLen = textOneByte.length;
        minStringLen = textTwoByte.length;
        int index = 0x0;
        byte[] bytesResult = new byte[maxSrtingLen];
        for (; index < minStringLen; index++) {
            bytesResult[index] = (byte) (textOneByte[index] ^ textTwoByte[index]);
        }
        for (; index < maxSrtingLen; index++) {
            bytesResult[index] = textOneByte[index];
        }
        return new String(bytesResult, StandardCharsets.UTF_8);
    }

    /**
     * 获取Bytes 数组
     *
     * @param length 随机数个数
     * @return 随机数数组
     */
    public static byte[] getRandomBytes(int length) {
        return EncryptUtil.generateSecureRandom(length);
    }

    /**
     * AES加密
     *
     * @param plain    明文
     * @param key      密钥
     * @param binaryIv 初始向量
     * @return BASE64表示的密文
     */
    public static String encrypt(String plain, byte[] key, byte[] binaryIv) {
        // Follows the same key rule as decrypt: a null key or one under 16 bytes gives null, and
        // longer keys are cut to 16. Mode 1 is Cipher.ENCRYPT_MODE, and the padded ciphertext is
        // Base64-encoded.
        if (key == null) {
            LogUtil.w(TAG, "encrypt3 key is null");
            return null;
        }
        if (key.length < 16) {
            LogUtil.w(TAG, "encrypt3 key len less than 16");
            return null;
        }
        byte[] keyArray = key.length > 16 ? Arrays.copyOf(key, 0x10) : key;
        try {
            Cipher cipher = getAESCipher(0x1, keyArray, binaryIv);
            // CR and LF from the encoder are stripped so the ciphertext is a single line that can
            // follow the hex IV.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), 0x0)
                .replaceAll("\n", "")
                .replaceAll("\r", "");
        } catch (GeneralSecurityException error) {
            LogUtil.e(TAG, "encrypt3 GeneralSecurityException");
            return null;
        } catch (IllegalArgumentException error) {
            LogUtil.e(TAG, "encrypt3 IllegalArgumentException");
            return null;
        }
    }

    /**
     * mode is a Cipher mode constant (1 encrypt, 2 decrypt). A new Cipher is created and
     * initialised on every call, so callers never share cipher state.
     */
    public static Cipher getAESCipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        SecretKeySpec keySpec = new SecretKeySpec(key, AES);
        Cipher cipher = Cipher.getInstance(AES_CBC_P5P);
        cipher.init(mode, keySpec, new IvParameterSpec(iv));
        return cipher;
    }

    public static String getSaltString() {
        return toHex(getRandomBytes());
    }
}
