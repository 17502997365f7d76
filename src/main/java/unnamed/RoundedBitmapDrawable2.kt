/*
 * Draws a bitmap inside a rounded rectangle that uses the large corner radius from ViewParams.
 * Each draw takes the canvas clip bounds, insets them by one pixel and fills that rectangle with a
 * clamped BitmapShader. Unless UiUtils.dynamicWallpaper is set, it first scales the bitmap into a
 * new ARGB_8888 bitmap that fills the bounds. Calls to set alpha or a color filter are ignored.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Drawable 拓展，用来完成圆角
 *
 */

class RoundedBitmapDrawable2(var bitmap: Bitmap) : Drawable() {

    private val radius: Float by lazy {
        ViewParams.getInstance().cornerRadiusLarge.toFloat()
    }

    private val clipRect: Rect by lazy {
        Rect()
    }

    private val destRectF: RectF by lazy {
        RectF(clipRect)
    }

    override fun draw(canvas: Canvas) {
        // Uses the canvas clip rather than getBounds, so the drawn area follows whatever the
        // canvas is clipped to.
        val bounds = canvas.clipBounds
        clipRect.run {
            // Example: a clip of 0,0,100,60 becomes 1,1,99,59, a 98 by 58 rectangle.
            left = bounds.left + 1
            top = bounds.top + 1
            right = bounds.right - 1
            bottom = bounds.bottom - 1
        }
        destRectF.set(clipRect)
        var resultBitmap = bitmap
        // Without this scaling, the shader draws the bitmap at its own size from the canvas
        // origin, and CLAMP repeats its edge pixels beyond it.
        if (!UiUtils.dynamicWallpaper.get() && bounds.width() > 0 && bounds.height() > 0) {
            resultBitmap =
                Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
            val canvasByScale = Canvas(resultBitmap)
            val matrix = Matrix().apply {
                val srcRectF = RectF(0F, 0F, bitmap.width.toFloat(), bitmap.height.toFloat())
                val dstRectF = RectF(bounds)
                // FILL scales width and height separately, so the bitmap's aspect ratio is not
                // kept.
                setRectToRect(srcRectF, dstRectF, Matrix.ScaleToFit.FILL)
            }
            canvasByScale.drawBitmap(bitmap, matrix, Paint().apply { isAntiAlias = true })
            canvasByScale.save()
            canvasByScale.restore()
        }
        canvas.drawRoundRect(
            destRectF, radius, radius, Paint().apply {
                isAntiAlias = true
                shader = BitmapShader(resultBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            }
        )
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated(
        message = "Deprecated in Java",
        replaceWith = ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat")
    )
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
