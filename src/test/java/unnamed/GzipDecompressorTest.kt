/*
 * Checks GzipDecompressor on a gzip body carried as a string of ISO-8859-1 characters.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(StartExample.Runner::class)
class GzipDecompressorTest {
    @Test
    fun aTruncatedBodyGivesNullRatherThanPartText() {
        // 200 small JSON objects give enough text that half of the compressed bytes cuts the
        // stream short.
        val text = (1..200).joinToString(",") { "{\"ad\":$it}" }
        val bytes = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(text.toByteArray()) } }
            .toByteArray()
        // ISO-8859-1 maps each byte to exactly one char, so the string keeps the gzip bytes intact
        // and halving the string halves the bytes.
        val body = String(bytes, Charsets.ISO_8859_1)
        assertEquals(text, GzipDecompressor.decompress(body))
        // A truncated body gives null, not the part of the text that did decompress.
        assertNull(GzipDecompressor.decompress(body.substring(0, body.length / 2)))
    }
}
