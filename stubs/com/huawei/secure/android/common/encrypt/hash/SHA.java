/*
 * Stand-in for SHA of Huawei's secure-component kit (com.huawei.secure): the SHA-256 of a text's
 * UTF-8 bytes, as hex.
 */
package com.huawei.secure.android.common.encrypt.hash;

import com.huawei.secure.android.common.encrypt.utils.HexUtil;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA {
    public static String sha256Encrypt(String content) {
        if (content == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
            return HexUtil.byteArray2HexStr(digest);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
