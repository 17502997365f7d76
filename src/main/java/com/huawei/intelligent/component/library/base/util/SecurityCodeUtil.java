/*
 * Provides string transforms: random alphanumeric generation, byte-wise XOR with a key, cyclic
 * character rotation left or right, reversal, and two fixed compositions of these.
 * multiStagesEncrypt rotates left, XORs with the inner key, rotates right, then XORs with the
 * outer key. multiStagesEncrypt2 instead concatenates three separately transformed strings. The
 * XOR and rotation helpers log a warning and return "" for empty input, so an empty string at any
 * stage empties the rest of the chain.
 */
package com.huawei.intelligent.component.library.base.util;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.Logger;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Random;

/**
 * 拼接串
 *
 */
@Keep
public class SecurityCodeUtil {
    /**
     * TAG
     */
    public static final String TAG = "SecurityCodeUtil";

    /**
     * RANDOM_CHARACTERS
     */
    public static final String RANDOM_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

    /**
     * getRandomString
     *
     * @param length 字符串长度
     * @return 随机字符串
     */
    public static String getRandomString(final int length) {
        // A new SecureRandom is made per call. A length of zero or less skips the loop and returns
        // "".
        Random random = new SecureRandom();
        char[] randomStringChars = RANDOM_CHARACTERS.toCharArray();
        StringBuffer randomStringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // Picks uniformly among the 62 letters and digits.
            char ch = randomStringChars[random.nextInt(randomStringChars.length)];
            randomStringBuffer.append(ch);
        }
        return randomStringBuffer.toString();
    }

    /**
     * getXorString
     *
     * @param strInput 字符串
     * @param key      字符串
     * @return String
     */
    @SuppressLint({"NewApi"})
    public static String getXorString(final String strInput, final String key) {
        if (OrientationUtil.isEmpty(strInput)) {
            Logger.warn(TAG, "getXorString strInput is empty ");
            return "";
        } else if (OrientationUtil.isEmpty(key)) {
            Logger.warn(TAG, "getXorString str2 is empty ");
            return "";
        }
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] inputBytes = strInput.getBytes(StandardCharsets.UTF_8);
        // Each input byte is XORed with every key byte in turn. That equals XORing it with the XOR
        // of all key bytes, so the key "ab" acts like the single byte 'a'^'b'.
        for (int i = 0; i < inputBytes.length; i++) {
            for (byte byJ : keyBytes) {
                inputBytes[i] = (byte) (byJ ^ inputBytes[i]);
            }
        }
        // Decoding as UTF-8 replaces any malformed byte sequence with the replacement character.
        return new String(inputBytes, StandardCharsets.UTF_8);
    }

    /**
     * leftMoveString
     *
     * @param strInput 字符串
     * @param moveLeft moveLeft
     * @return String
     */
    public static String leftMoveString(final String strInput, final int moveLeft) {
        if (OrientationUtil.isEmpty(strInput)) {
            Logger.warn(TAG, "moveLeft strInput is empty ");
            return "";
        }
        char[] inputChars = strInput.toCharArray();
        char[] movedChars = strInput.toCharArray();
        // Cyclic rotation left. For "abcde" with moveLeft 2, 'a' and 'b' wrap to indices 3 and 4
        // and 'c' moves to 0, giving "cdeab".
        for (int i = 0; i < inputChars.length; i++) {
            int temp = i - moveLeft;
            if (temp < 0) {
                // For negative temp the char wraps to the tail: length minus moveLeft plus i.
                movedChars[inputChars.length - moveLeft + i] = inputChars[i];
            } else {
                movedChars[temp] = inputChars[i];
            }
        }
        return new String(movedChars);
    }

    /**
     * moveRight
     *
     * @param strInput  字符串
     * @param moveRight moveRight
     * @return String
     */
    public static String moveRight(final String strInput, final int moveRight) {
        if (OrientationUtil.isEmpty(strInput)) {
            Logger.warn(TAG, "moveRight strInput is empty ");
            return "";
        }
        char[] inputChars = strInput.toCharArray();
        char[] movedChars = strInput.toCharArray();
        // Cyclic rotation right. For "abcde" with moveRight 2, 'a' goes to index 2 and 'd' and 'e'
        // wrap to 0 and 1, giving "deabc".
        for (int i = 0; i < inputChars.length; i++) {
            int temp = i + moveRight;
            if (temp >= inputChars.length) {
                movedChars[temp - inputChars.length] = inputChars[i];
            } else {
                movedChars[temp] = inputChars[i];
            }
        }
        return String.valueOf(movedChars);
    }

    /**
     * 加密
     *
     * @param strInput  字符串
     * @param outerKey  字符串
     * @param innerKey  字符串
     * @param moveLeft  moveLeft
     * @param moveRight moveRight
     * @return String
     */
    public static String multiStagesEncrypt(final String strInput, final String outerKey, final String innerKey,
        final int moveLeft, final int moveRight) {
        // Runs innermost first: rotate left, XOR innerKey, rotate right, XOR outerKey. Swapping
        // the stages or keys changes the output.
        return getXorString(moveRight(getXorString(leftMoveString(strInput, moveLeft), innerKey), moveRight), outerKey);
    }

    /**
     * reverse
     *
     * @param str 字符串
     * @return String
     */
    public static String reverse(final String str) {
        // There is no null check, so str must be non-null. An empty string returns "".
        char[] charArray = str.toCharArray();
        StringBuilder reStr = new StringBuilder();
        for (int i = charArray.length - 1; i >= 0; i--) {
            reStr.append(charArray[i]);
        }
        return reStr.toString();
    }

    /**
     * multiStagesEncrypt
     *
     * @param strInput  字符串
     * @param str2      字符串
     * @param str3      字符串
     * @param moveLeft  moveLeft
     * @param moveRight moveRight
     * @return String
     */
    public static String multiStagesEncrypt2(final String strInput, final String str2, final String str3,
        final int moveLeft, final int moveRight) {
        // The first part is strInput rotated left. The second is str2 rotated left by the same
        // amount and then reversed. The third is str3 rotated right. An empty part contributes "".
        return leftMoveString(strInput, moveLeft) + reverse(leftMoveString(str2, moveLeft)) + moveRight(str3,
            moveRight);
    }
}
