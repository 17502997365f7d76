/*
 * Draws a scaled indicator bitmap on a Canvas and moves it down one step at a time. The
 * constructor decodes the bitmap once. layout must run before advance, because it measures the
 * screen, sets the scale and the start offsets for the given position, and draws the first frame.
 * Each advance adds one to translateY, and drawBitmap rebuilds a shared Matrix from the scale and
 * the current translation on every draw. After recycle the bitmap is gone, and each draw call only
 * logs an error.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Build
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class CheckIndicator(
    private var context: Context,
    private val position: Int,
    indicatorId: Int,
    private val stepCount: Int
) {
    private var offsetX = 0f
    private var offsetY = 0f
    private var scale = 0f
    private var translateX = 0f
    private var translateY = 0f
    private var indicatorSize = 0f
    private var margin = 0f
    private var screenWidth = 0
    private var screenHeight = 0
    private var scaledHeight = 0f
    private var bitmap: Bitmap? = null
    private var matrix: Matrix? = null
    private var paint = Paint()
    private var isNarrow: Boolean = true

    init {
        // Hardware bitmaps are requested only from API 26 (O) up. Below that, the null options
        // give the decoder's default config.
        var options: BitmapFactory.Options? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.HARDWARE
            }
        }
        // If decoding fails, bitmap stays null, and drawBitmap then treats that as nothing to
        // draw.
        try {
            bitmap = BitmapFactory.decodeResource(context.resources, indicatorId, options)
        } catch (e: Throwable) {
            Logger.e("decode checked indicator error")
        }
    }

    fun advance(canvas: Canvas) {
        // Each call adds one unit. drawBitmap multiplies translateY by stepCount, so with
        // stepCount 5 each call moves the image 5 pixels further down.
        translateY += 1

        drawBitmap(canvas)
    }

    fun resetAndDraw(canvas: Canvas) {
        translateX = offsetX
        translateY = offsetY

        drawBitmap(canvas)
    }

    fun layout(canvas: Canvas) {
        screenWidth = context.getScreenWidth(FoldableState2.isNotchSwitchEnabled)
        screenHeight =
            context.getScreenHeight(FoldableState2.isNotchSwitchEnabled)

        isNarrow = screenWidth < screenHeight

        // The size is 0.4 × (width·cos30° + height·sin30°). For a 1080×2340 screen this is 0.4 ×
        // (935.3 + 1170), about 842 pixels.
        indicatorSize =
            (0.4f * (screenWidth * cos(Math.toRadians(30.toDouble())) + screenHeight * sin(
                Math.toRadians(
                    30.toDouble()
                )
            ))).toFloat()
        // With no bitmap, the screen width stands in for the bitmap width, so scale is still a
        // finite number.
        scale = indicatorSize / (bitmap?.width ?: screenWidth)
        scaledHeight = bitmap?.let {
            scale * it.height
        } ?: screenHeight.toFloat()

        margin = 0.03f * screenWidth
        // Position 0 sits left of centre. Position 2 sits right of centre, with a downward shift
        // on wide screens. Any other value is centred and shifted up; with width 1080 it gives
        // offsetX = 0.5 × (1080 − 842), about 119.
        if (position == 0) {
            offsetX = 0.5f * screenWidth - margin - 1.5f * indicatorSize
            offsetY = 0f
        } else if (position == 2) {
            offsetX = 0.5f * screenWidth + margin + 0.5f * indicatorSize
            // Narrow (portrait) screens use a fixed -150 instead of the computed shift.
            offsetY = if (isNarrow) {
                -150f
            } else {
                0.5f * abs(screenHeight - scaledHeight - indicatorSize * tan(
                    Math.toRadians(
                        30.toDouble()
                    )
                )).toFloat()
            }
        } else {
            offsetX = 0.5f * (screenWidth - indicatorSize)
            offsetY = -(
                abs(0.5f * screenHeight - 0.5f * scaledHeight - 150f - 0.5f * indicatorSize * tan(
                    Math.toRadians(30.toDouble())
                )).toFloat()
            )
        }

        paint.isAntiAlias = true
        resetAndDraw(canvas)
    }

    private fun drawBitmap(canvas: Canvas) {
        if (bitmap == null || bitmap!!.isRecycled) {
            Logger.e("cannot draw! bitmap is null")
            return
        }
        if (matrix == null) {
            matrix = Matrix()
        }
        matrix?.reset()
        matrix?.postScale(scale, scale)
        // Scaling is applied before translation, so the offsets are in screen pixels, not bitmap
        // pixels.
        matrix?.postTranslate(translateX, stepCount * translateY)
        matrix?.let {
            canvas.drawBitmap(bitmap!!, it, paint)
        }
    }

    /**
     * bitmap is cleared only when this call does the recycling. A bitmap that is already recycled
     * stays referenced, but drawBitmap still skips it.
     */
    fun recycle() {
        bitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
                bitmap = null
            }
        }
    }
}
