/*
 * Gunzips a string whose chars carry raw bytes: each char maps to one byte through ISO-8859-1, and
 * the inflated bytes are returned as text.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream

object GzipDecompressor {

    fun decompress(data: String?): String? {
        // Null and empty input are returned unchanged.
        if (data == null || data.isEmpty()) {
            return data
        }
        val out = ByteArrayOutputStream()
        val bytesArrayInputStream = ByteArrayInputStream(data.toByteArray(charset("ISO-8859-1")))
        // The constructor reads the GZIP header here, outside the try, so a malformed header
        // throws to the caller instead of returning null.
        val gzipInputStream = GZIPInputStream(bytesArrayInputStream)
        try {
            // Copies in 256-byte chunks until read returns -1.
            val buf = ByteArray(256)
            var num = gzipInputStream.read(buf)
            while (num >= 0) {
                out.write(buf, 0, num)
                num = gzipInputStream.read(buf)
            }
        } catch (e: Exception) {
            Logger.e("uncompress Exception: ${e.javaClass.simpleName}: ${e.message}")
            return null
        } finally {
            gzipInputStream.close()
            bytesArrayInputStream.close()
            out.close()
        }
        // Decoded with the default charset. After a read error, null is returned.
        return out.toString()
    }
}
