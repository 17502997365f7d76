/*
 * Turns a Glide bitmap into a circle whose diameter comes from the source's shorter edge, with a
 * stroked ring drawn over its rim. transform passes the source to createCircleBitmap, which picks
 * a square of source pixels, takes an ARGB_8888 target from the pool or creates one, fills a
 * circle with those pixels through a shader, then strokes the border on top. updateDiskCacheKey
 * folds the border width and both colours into the cache key, so different settings do not share
 * cached output.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader

import androidx.annotation.ColorInt

import com.bumptech.glide.load.Key.CHARSET
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class CircleCropTransformation(
    borderWidth: Int,
    @param:ColorInt borderColor: Int,
    @param:ColorInt bgRoundColor: Int
) : BitmapTransformation() {

    /**
     * The constructor's width is scaled by the system display density; for example, 2 at density
     * 3.0 gives 6 px.
     */
    private val borderWidthPx: Float = Resources.getSystem().displayMetrics.density * borderWidth

    private val transformationId: String = CircleCropTransformation::class.java.name

    private val bgRoundColor: Int = bgRoundColor

    private val borderPaint: Paint? = Paint().apply {
        this.isDither = true
        this.isAntiAlias = true
        this.color = borderColor
        this.style = Paint.Style.STROKE
        this.strokeWidth = borderWidthPx
    }

    private fun createCircleBitmap(pool: BitmapPool, toTransform: Bitmap?): Bitmap? {
        if (toTransform == null) return null

        val minEdge = RangeUtils.min(toTransform.width, toTransform.height)

        // The output side is the shorter edge minus half the stroke, truncated; for example, a
        // 200x300 source with a 6 px border gives 197.
        val borderSize = (minEdge - borderWidthPx / 2).toInt()

        // Integer division centres the square in the source; for 200x300 and side 197 this gives x
        // 1 and y 51.
        val borderOffsetX = (toTransform.width - borderSize) / 2
        val borderOffsetY = (toTransform.height - borderSize) / 2

        // When a background colour is set, the source is drawn over a square filled with that
        // colour, so its transparent pixels show the colour.
        val currentBmp = if (bgRoundColor != Color.TRANSPARENT) {
            val tempBmp = Bitmap.createBitmap(borderSize, borderSize, Bitmap.Config.ARGB_8888)
            val tempCanvas = Canvas(tempBmp).apply {
                drawColor(bgRoundColor)
                drawBitmap(toTransform, 0f, 0f, null)
            }
            tempBmp
        } else {
            Bitmap.createBitmap(toTransform, borderOffsetX, borderOffsetY, borderSize, borderSize)
        }

        // A pooled bitmap of the same size and config is reused, and a new one is created only
        // when the pool returns null.
        var r = pool[borderSize, borderSize, Bitmap.Config.ARGB_8888]
        if (r == null) {
            r = Bitmap.createBitmap(borderSize, borderSize, Bitmap.Config.ARGB_8888)
        }

        val canvas = r?.let { Canvas(it) }
        val paint = Paint().apply {
            // The shader maps the square's pixels one to one onto the canvas, and CLAMP repeats
            // the edge pixels wherever the circle reaches past them.
            this.shader = BitmapShader(currentBmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            this.isAntiAlias = true
        }

        val rectWidth = borderSize / 2f
        val rectHeight = borderSize / 2f
        val radius = borderSize / 2f
        canvas?.drawCircle(rectWidth, rectHeight, radius, paint)

        borderPaint?.let {
            // A stroke is centred on its path, so the radius shrinks by half the width to keep the
            // ring inside; 98.5 minus 3 gives 95.5.
            val borderRadius = radius - borderWidthPx / 2
            canvas?.drawCircle(rectWidth, rectHeight, borderRadius, it)
        }
        return r
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val result = createCircleBitmap(pool, toTransform)
        // createCircleBitmap returns null only for a null input, and this parameter is non-null.
        return result!!
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is the class name followed by ten times the px width, then the border and
        // background colours; for example, 6 px appends "60.0" before the colours.
        val data = transformationId + 10 * borderWidthPx + "," + borderPaint?.color + "," + bgRoundColor
        messageDigest.update(data.toByteArray(CHARSET))
    }
}
