package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * The image transformation of a service's corner icon: each corner of the loaded image is rounded
 * by its own radius in pixels (top left, top right, bottom right, bottom left).
 */
class RoundCornerProvider(
    private val topLeft: Float,
    private val topRight: Float,
    private val bottomRight: Float,
    private val bottomLeft: Int
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, topLeft, topRight, bottomRight, bottomLeft.toFloat())

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$topLeft,$topRight,$bottomRight,$bottomLeft".toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is RoundCornerProvider && other.topLeft == topLeft && other.topRight == topRight &&
            other.bottomRight == bottomRight && other.bottomLeft == bottomLeft

    override fun hashCode(): Int = "$ID$topLeft,$topRight,$bottomRight,$bottomLeft".hashCode()

    private companion object {
        const val ID = "unnamed.RoundCornerProvider"
    }
}
