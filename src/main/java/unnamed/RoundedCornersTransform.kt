/*
 * Glide bitmap transformation that paints the loaded bitmap, through a clamped shader, into a pool
 * bitmap of the source's own size (outWidth and outHeight are not used) as a rounded rectangle
 * inset by margin. The TOP type then squares the lower corners again. The disk cache key, equals
 * and hashCode are all built from the same three settings, so Glide reuses a result only when
 * radius, margin and corner type all match.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Rounds the corners that [cornerType] names with [radius] px, inside a [margin] px inset (the
 * short-video row's title background rounds its top corners).
 */
class RoundedCornersTransform(
    private val radius: Int,
    private val margin: Int,
    private val cornerType: CornerType = CornerType.ALL
) : BitmapTransformation() {

    enum class CornerType { ALL, TOP }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // Marks the bitmap as having alpha, so the cut-off corners and the margin strip stay
        // see-through.
        bitmap.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The shader maps source pixels at their own coordinates, so each shape drawn below shows
        // the source under it, with no scaling.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(bitmap)
        val right = (width - margin).toFloat()
        val bottom = (height - margin).toFloat()
        val r = radius.toFloat()
        // For example, a 200x100 bitmap with margin 4 and radius 8 gives the rectangle 4..196 by
        // 4..96 with 8 px corner arcs.
        canvas.drawRoundRect(RectF(margin.toFloat(), margin.toFloat(), right, bottom), r, r, paint)
        // With margin 4 and r 8, the square rectangle starts at y 12, below the top arcs, and
        // covers the lower arcs.
        if (cornerType == CornerType.TOP) {
            // The bottom half is drawn square again.
            canvas.drawRect(RectF(margin.toFloat(), margin + r, right, bottom), paint)
        }
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key must change whenever the output would change, or the disk cache hands back a
        // bitmap made with other settings.
        messageDigest.update("RoundedCornersTransform($radius,$margin,$cornerType)".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransform && other.radius == radius && other.margin == margin &&
            other.cornerType == cornerType

    override fun hashCode(): Int = "RoundedCornersTransform($radius,$margin,$cornerType)".hashCode()
}
