/*
 * Decodes Base64 text into a UTF-8 string, using java.util.Base64 on Android O and later and
 * android.util.Base64 on older releases.
 */
package unnamed

import android.os.Build
import java.util.Base64

object Base64Decoder {
    fun decodeBase64(base64String: String): String {
        val bytes: ByteArray = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Base64.getDecoder().decode(base64String)
        } else {
            android.util.Base64.decode(base64String, android.util.Base64.DEFAULT)
        }
        return String(bytes, Charsets.UTF_8)
    }
}
