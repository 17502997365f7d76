/*
 * Encrypts and decrypts strings with a string key and carries the cipher bytes as lowercase hex.
 * Each call builds its own Cipher, so the methods share no state.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The ciphers of TencentDnsResolver's account queries, whose domain list and answer travel encrypted
 * with the account's key, hex-encoded: "des" is DES/ECB/PKCS5Padding; "aes" is AES/CBC/PKCS5Padding
 * with a fresh 16-byte IV sent before the cipher text.
 */
public final class DnsCrypto {
    private DnsCrypto() {
    }

    public static String desEncrypt(String src, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // ECB takes no IV, so the same text and key always give the same hex.
        cipher.init(Cipher.ENCRYPT_MODE, desKey(key));
        return toHex(cipher.doFinal(src.getBytes(StandardCharsets.UTF_8)));
    }

    public static String desDecrypt(String hex, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, desKey(key));
        return new String(cipher.doFinal(fromHex(hex.trim())), StandardCharsets.UTF_8);
    }

    public static String aesEncrypt(String src, String key) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's UTF-8 bytes are used as the AES key unchanged, so the key must be 16, 24 or 32
        // bytes long or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(src.getBytes(StandardCharsets.UTF_8));
        // The output is the 16 IV bytes followed by the cipher text, so its hex starts with 32
        // digits of IV.
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return toHex(out);
    }

    public static String aesDecrypt(String hex, String key) throws Exception {
        byte[] all = fromHex(hex.trim());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(all, 0, 16));
        return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }

    private static javax.crypto.SecretKey desKey(String key) throws Exception {
        // DESKeySpec uses only the first 8 key bytes and throws if the key has fewer than 8.
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask removes the sign bits that >> carries in. Byte 0xA5 (-91) gives 'a' and
            // then '5', so "a5".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Each pair of hex digits gives one byte, so "a5" parses to 165 and the cast wraps it
            // to -91.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
