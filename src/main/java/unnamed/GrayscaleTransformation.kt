/*
 * Makes a Glide bitmap transformation that draws the source onto a pooled bitmap of the same size
 * through a zero-saturation colour matrix, giving a grayscale copy. Its equality, hash code and
 * disk-cache key are constant, so every instance counts as the same transformation for caching.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

class GrayscaleTransformation : BitmapTransformation() {
    /**
     * outWidth and outHeight are not used, so the result keeps the source dimensions.
     */
    public override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap {
        val width = toTransform.width
        val height = toTransform.height

        // A source with no reported config gets an ARGB_8888 target instead.
        val config = if (toTransform.config != null) {
            toTransform.config
        } else {
            Bitmap.Config.ARGB_8888
        }

        val bm = pool[width, height, config]
        val canvas = Canvas(bm)
        val colorMatrix = ColorMatrix()
        colorMatrix.setSaturation(0f) // 设置饱和度为 0

        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)

        canvas.drawBitmap(toTransform, 0f, 0f, paint) // 将原图像转换为灰度图像
        return bm
    }

    override fun equals(other: Any?): Boolean {
        // Equality by type alone, together with the fixed hash, gives every instance the same
        // memory-cache identity.
        return other is GrayscaleTransformation
    }

    override fun hashCode(): Int {
        return 426331110
    }

    override fun toString(): String {
        return "GrayscaleTransformation()"
    }

    public override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The ID string forms the disk-cache key. If the output changes while the ID stays the
        // same, earlier cached results would still be reused.
        messageDigest.update(ID.toByteArray(Key.CHARSET))
    }

    companion object {
        private const val ID = "glide.transformations.GrayscaleTransformation.1"
    }
}
