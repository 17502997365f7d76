/*
 * Maps display Surface rotation constants to degrees and loads an ML Kit InputImage from a Uri.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.util.SparseIntArray
import android.view.Surface
import com.google.mlkit.vision.common.InputImage
import java.io.IOException

object ImageRotationReader {
    /**
     * Filled once in init, so ROTATION_DEGREES.get(Surface.ROTATION_90) gives 90.
     */
    val ROTATION_DEGREES = SparseIntArray()

    init {
        ROTATION_DEGREES.append(Surface.ROTATION_0, 0)
        ROTATION_DEGREES.append(Surface.ROTATION_90, 90)
        ROTATION_DEGREES.append(Surface.ROTATION_180, 180)
        ROTATION_DEGREES.append(Surface.ROTATION_270, 270)
    }

    /**
     * Returns null instead of throwing when InputImage.fromFilePath raises an IOException, after
     * logging its message; other exceptions still propagate.
     */
    fun loadImage(context: Context, uri: Uri): InputImage? {
        var errorImage: InputImage? = null
        try {
            errorImage = InputImage.fromFilePath(context, uri)
        } catch (ioException: IOException) {
            AppLogger.error("imageFromPath error: ${ioException.message}")
        }
        return errorImage
    }

}
