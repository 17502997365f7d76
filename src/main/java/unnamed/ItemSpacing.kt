/*
 * A Glide bitmap transformation whose four radii decide both the corners it draws and its cache
 * keys, so instances with equal radii share cached results.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Rounds each corner of an image by its own radius in pixels: the corner marks of the quick-app
 * icons (FastAppItemAdapter) and of the preloaded card images (ImagePreloadHelper).
 */
class ItemSpacing(
    private val leftTop: Int,
    private val leftBottom: Int,
    private val rightTop: Int,
    private val rightBottom: Int
) : BitmapTransformation() {

    /**
     * Glide's roundedCorners takes top-left, top-right, bottom-right, bottom-left, so the fields
     * are reordered: ItemSpacing(8, 0, 8, 0) rounds only the top two corners by 8 px. outWidth and
     * outHeight are not used.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(
            pool, toTransform,
            leftTop.toFloat(), rightTop.toFloat(), rightBottom.toFloat(), leftBottom.toFloat()
        )

    override fun equals(other: Any?): Boolean =
        other is ItemSpacing && other.leftTop == leftTop && other.leftBottom == leftBottom &&
            other.rightTop == rightTop && other.rightBottom == rightBottom

    override fun hashCode(): Int =
        ((ID.hashCode() * 31 + leftTop) * 31 + leftBottom) * 31 + rightTop * 17 + rightBottom

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
        // Sixteen bytes follow the ID, four ints in the order leftTop, leftBottom, rightTop,
        // rightBottom, so different radii give different disk keys.
        messageDigest.update(
            ByteBuffer.allocate(16).putInt(leftTop).putInt(leftBottom).putInt(rightTop).putInt(rightBottom).array()
        )
    }

    private companion object {
        const val ID = "unnamed.ItemSpacing"
    }
}
