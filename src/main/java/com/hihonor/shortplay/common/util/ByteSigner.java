package com.hihonor.shortplay.common.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds HMAC-SHA256 signatures.
 */
public class ByteSigner {
    private static final String TAG = "ByteSigner";

    /**
     * Signs the concatenation of resourceId, imageCode and scheme with the key.
     *
     * @param key        secret key
     * @param resourceId input
     * @param imageCode  imageCode
     * @param scheme     scheme
     * @return URL-safe Base64 signature, or null on failure
     */
    public static String signatureGen(String key, String resourceId, String imageCode, String scheme) {
        // The parts are joined with no separator, so ("ab", "c") and ("a", "bc") sign the same
        // message. A null part is joined as the text "null".
        String message = String.join("", resourceId, imageCode, scheme);
        return sha256Hex(message, key);
    }

    /**
     * Despite the name, the result is URL-safe Base64 without padding. A 32-byte HMAC becomes 43
     * characters.
     */
    public static String sha256Hex(String input, String secret) {
        try {
            Mac hmacSha256 = Mac.getInstance("HmacSHA256");
            // A null secret or input throws NullPointerException, which is not caught here. Only
            // the two checked exceptions lead to null.
            SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            hmacSha256.init(secretKey);

            // Generate the hash
            byte[] hashBytes = hmacSha256.doFinal(input.getBytes(StandardCharsets.UTF_8));

            // Encode to Base64 URL-safe format
            return Base64.getUrlEncoder()
                    .withoutPadding()
                    .encodeToString(hashBytes);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            LogUtil.e(TAG, "sha256Hex exception: " + e.getMessage());
        }
        return null;
    }
}
