/*
 * Room type converters that store a Bitmap as PNG bytes and decode those bytes back into a Bitmap.
 * A null input gives null in both directions.
 */
package unnamed

import android.graphics.Bitmap
import androidx.room.TypeConverter
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.ByteArrayOutputStream

@NBSInstrumented
class BitmapConverter {
    @TypeConverter
    fun fromBitmap(bitmap: Bitmap?): ByteArray? {
        bitmap ?: return null
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the encoder ignores the quality value of 100 and the stored bytes
        // decode to the same pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        return outputStream.toByteArray()
    }

    @TypeConverter
    fun toBitmap(byteArray: ByteArray?): Bitmap? = byteArray?.let {
        NBSBitmapFactoryInstrumentation.decodeByteArray(it, 0, it.size)
    }
}
