/*
 * Signs a string with HMAC-SHA256 and returns the MAC as lowercase hex, or an empty string when
 * the algorithm or key is rejected.
 */
package unnamed

import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object HmacUtil {
    private val TAG = "HMACSHAEncrypt"

    private val ALGORITHM = "HmacSHA256"

    fun toHex(bytes: ByteArray?): String {
        // Null or empty input yields an empty string.
        if (bytes == null || bytes.isEmpty()) {
            return ""
        }
        val stringBuilder = StringBuilder()
        for (b in bytes) {
            // Masking with 0xFF avoids sign extension: byte -1 gives "ff", and 0x0a gives "a",
            // which is padded to "0a" below.
            val hex = Integer.toHexString(b.toInt() and 0xFF)
            if (hex.length == 1) {
                stringBuilder.append('0')
            }
            stringBuilder.append(hex)
        }
        return stringBuilder.toString()
    }

    fun hmacSha256(data: String, secretKey: ByteArray): String {
        try {
            val signingKey = SecretKeySpec(secretKey, ALGORITHM)
            val mac = Mac.getInstance(ALGORITHM)
            mac.init(signingKey)
            // The 32-byte MAC of the UTF-8 bytes becomes 64 hex characters.
            val rawBytes = mac.doFinal(data.toByteArray(StandardCharsets.UTF_8))
            return toHex(rawBytes)
        } catch (e: NoSuchAlgorithmException) {
            AppLogger2.error(TAG, "encrypt: " + e.message)
        } catch (e: InvalidKeyException) {
            AppLogger2.error(TAG, "encrypt: " + e.message)
        }
        return ""
    }
}
