/*
 * Draws a wavy colour fill over a square icon area, optionally topped by a pause icon, and builds
 * and moves the points that shape the wave. createNewAppWavePoints fills a list of points.
 * updateNewAppWavePoints shifts and re-heights them each step. drawWaveAnimate or drawPauseIcon
 * then hands them to drawAnimate, which turns them into a curved path filled in SRC_ATOP mode. All
 * draw calls share one Path and one Paint, and two bitmap caches are keyed by icon size. The draw
 * wrappers record the canvas save count before drawAnimate and restore to it afterwards, because
 * drawAnimate leaves the canvas translated, clipped and saved.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View
import com.hihonor.magiclibrary.sdk.R
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt
import com.hihonor.servicecore.utils.Logger

object IconAnimateHelper {

    private const val TAG = "IconViewAnimateHelper"
    /**
     * Sets the spacing of points to a quarter segment; segmentsToPointCount hard-codes the same 4,
     * so both must change together.
     */
    private const val WAVE_SEGMENTS_COUNT = 4
    private const val WAVE_RATIO = 0.8F
    private const val WAVE_HEIGHT = 15.0F

    /**
     * Shared by every draw call: drawAnimate resets the path each time, and the draw wrappers
     * clear the xfermode the paint is left with.
     */
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Both caches are keyed only by pixel size, so iconCache keeps whichever drawable first filled
     * a given size.
     */
    private val pauseIconCache = ConcurrentHashMap<Int, Bitmap>()
    private val iconCache = ConcurrentHashMap<Int, Bitmap>()

    /**
     * Even indices sit on animatedValue, and odd ones swing above and below it by waveRatio. With
     * 10 and 2, indices 0..4 give 10, 12, 10, 8, 10. A negative index falls to the else branch
     * and gives 0.
     */
    fun calculateWavePointHeight(index: Int, animatedValue: Float, waveRatio: Float): Float = try {
        when (index % 4) {
            0 -> animatedValue
            2 -> animatedValue

            1 -> animatedValue + waveRatio

            3 -> animatedValue - waveRatio

            else -> {
                0F
            }
        }

    } catch (e: Exception) {
        Logger.e(TAG, "calculateNewAppWavePointHeight fail")
        0F
    }

    /**
     * Only a BitmapDrawable is used, scaled with filtering to a pauseIconSize square; a null
     * context, a missing resource or any other drawable type gives null.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun createIconFromDrawable(context: Context?, windowImage: Int, pauseIconSize: Int): Bitmap? {
        if (context == null) {
            Log.i(TAG, "createIconFromDrawable with invalid context")
            return null
        }

        val resourceDrawable = try {
            context.resources.getDrawable(windowImage)
        } catch (e: Resources.NotFoundException) {
            Log.i(TAG, "createIconFromDrawable Resources.NotFoundException")
            null
        }

        return if (resourceDrawable is BitmapDrawable) {
            val bitmapDrawable = resourceDrawable
            val bitmap = bitmapDrawable.bitmap

            if (bitmap == null) {
                Log.i(TAG, "createIconFromDrawable bitmap is null")
                return null

            } else {

                Bitmap.createScaledBitmap(bitmap, pauseIconSize, pauseIconSize, true)
            }

        } else {
            Log.i(TAG, "createIconFromDrawable for maskDrawable invalid")
            null
        }
    }

    fun createNewAppWavePoints(
        waveYPointList: MutableList<PointF>?,
        waveLength: Float?,
        segmentWidth: Float?,
        wavePointHeight: Float?,
        waveRatio: Float?
    ) {
        try {
            if (waveYPointList == null || waveLength == null || segmentWidth == null || wavePointHeight == null || waveRatio == null) {
                Logger.e(TAG, "createNewAppWavePoints null")
                return
            }
            // With waveLength 100 and segmentWidth 30, 3.33 + 0.5 rounds to 4 segments, giving 4 *
            // 4 + 5 = 21 points; a waveLength of 0 or less still gives 5 points.
            val nPointCount =
                this@IconAnimateHelper.calculatePointCount(waveLength, segmentWidth).segmentsToPointCount()

            // Points are appended and the list is never cleared, so callers wanting a fresh wave
            // pass an empty list.
            for (i in 0 until nPointCount) {
                // Points start one segment left of zero and step a quarter segment: with width 30,
                // x runs -30, -22.5, … up to 120 for index 20.
                val f = i * segmentWidth / WAVE_SEGMENTS_COUNT - segmentWidth
                // waveRatio goes in as the resting height and wavePointHeight as the swing, so
                // values 3 and 5 give heights 3, 8, 3, -2, 3.
                val calculateWavePointHeight = this@IconAnimateHelper.calculateWavePointHeight(i, waveRatio, wavePointHeight)

                waveYPointList.add(PointF(f, calculateWavePointHeight))
            }


        } catch (e: Exception) {
            Logger.e(TAG, "createNewAppWavePoints fail")
        }
    }

    fun drawAnimate(view: View?, windowImage: Int, canvas: Canvas?, points: List<PointF>?, threshold: Float) {
        try {
            if (view != null && canvas != null && !points.isNullOrEmpty()) {
                path.reset()
                val sx = view.scrollX
                val sy = view.scrollY
                val paddingTop = view.paddingTop
                // Centres the square horizontally using integer division: a view 120 wide with a
                // 48-pixel image gives dx 36, plus the scroll offset.
                val dx = ((view.width - windowImage) / 2 + sx)
                val dy = paddingTop + sy

                canvas.save()
                canvas.translate(dx.toFloat(), dy.toFloat())

                // Clips to the icon square so the fill never paints outside it.
                canvas.clipRect(0, 0, windowImage, windowImage)

                canvas.translate(0.0f, 0f)

                paint.apply {
                    val resources = view.context.resources
                    val magicColor =
                        resources.getColor(R.color.magic_library_bubble_dark_background)

                    isFilterBitmap = false

                    // SRC_ATOP paints only where the canvas already has pixels, so the wave colour
                    // tints the icon's drawn shape.
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)

                    color = magicColor
                }

                path.moveTo(points[0].x, points[0].y)

                // Each step uses point k+1 as the control and k+2 as the end. For 21 points, k
                // stops at 20, the last index. For an even count such as 6, k stops at 4 and point
                // 5 is unused.
                var k = 0
                while (k < points.size - 2) {
                    path.quadTo(
                        points[k + 1].x, points[k + 1].y, points[k + 2].x, points[k + 2].y
                    )
                    k += 2
                }

                // Runs up to the top edge and back along y = 0 to threshold; close() then returns
                // to the first point, so the filled region is the area between the wave and the
                // top.
                path.lineTo(points[k].x, 0.0f)

                path.lineTo(threshold, 0.0f)
                path.close()

                // The canvas is left saved, translated and clipped here; callers must restore it.
                canvas.drawPath(path, paint)

            }

        } catch (e: Exception) {
            Logger.e(TAG, "drawAnimate fail")
        }
    }

    fun drawPauseIcon(view: View?, windowImage: Int, canvas: Canvas?, points: List<PointF>?, threshold: Float) {
        try {
            // Captured before drawAnimate so restoreToCount unwinds its save and translation.
            val saveCount = canvas?.saveCount ?: 1
            drawAnimate(view, windowImage, canvas, points, threshold)

            var bitmap = getPauseIcon(windowImage)
            if (bitmap == null) {
                // This fallback uses the view's context, and its result is not cached.
                bitmap = createIconFromDrawable(
                    view?.context, R.drawable.magic_library_market_download_pause, windowImage
                )
            }

            if (bitmap != null) {
                // Drawn at the origin of the translated, clipped square with the SRC_ATOP paint
                // still set. If drawAnimate skipped its work, the origin is the canvas's own.
                canvas?.drawBitmap(bitmap, 0f, 0f, paint)
            }

            // The extra save is undone at once by restoring to the recorded count.
            canvas?.save()

            canvas?.restoreToCount(saveCount)

            paint.setXfermode(null)

        } catch (e: Exception) {
            Logger.e(TAG, "drawPauseIcon fail")
        }
    }

    fun drawWaveAnimate(view: View?, windowImage: Int, canvas: Canvas?, points: List<PointF>?, threshold: Float) {
        try {
            val saveCount = canvas?.saveCount ?: 1
            drawAnimate(view, windowImage, canvas, points, threshold)

            canvas?.save()

            canvas?.restoreToCount(saveCount)

            paint.setXfermode(null)

        } catch (e: Exception) {
            Logger.e(TAG, "drawWaveAnimate fail")
        }
    }

    fun getCachedIcon(context: Context?, windowImage: Int, pauseIconSize: Int): Bitmap? {
        // Looks up by size alone and caches only a non-null result, so a failed load is retried on
        // the next call.
        var bitmap = iconCache[pauseIconSize]
        if (bitmap == null) {
            bitmap = createIconFromDrawable(context, windowImage, pauseIconSize)
            if (bitmap != null) {
                iconCache[pauseIconSize] = bitmap
            }
        }
        return bitmap
    }

    fun getPauseIcon(pauseIconSize: Int): Bitmap? {
        var bitmap = pauseIconCache[pauseIconSize]
        if (bitmap == null) {
            bitmap = createIconFromDrawable(AppGlobals.getContext(), R.drawable.magic_library_market_download_pause, pauseIconSize)
            if (bitmap != null) {
                pauseIconCache[pauseIconSize] = bitmap
            }
        }
        return bitmap
    }

    /**
     * A width of 0 or less gives 0. A NaN quotient makes roundToInt throw, and the catch also
     * gives 0.
     */
    fun calculatePointCount(viewWidth: Float, touchRadius: Float) = if (viewWidth > 0) {
        try {
            (viewWidth / touchRadius + 0.5F).roundToInt()
        } catch (e: Exception) {
            Logger.e(TAG, "drawPauseIcon fail")
            0
        }
    } else 0

    fun updateNewAppWavePoints(wavePoint: List<PointF>?, nEndPositionY: Float?, waveRatio: Float?, waveYPointList: Float?) {
        try {
            if (wavePoint == null || nEndPositionY == null || waveRatio == null || waveYPointList == null) {
                Logger.e(TAG, "updateNewAppWavePoints null")
                return
            }
            val nPointCount = wavePoint.size
            for (i in 0 until nPointCount) {
                // Moves each point right by the last argument, for example 2 pixels per call,
                // mutating the PointF objects in place.
                wavePoint.getOrNull(i)?.x = wavePoint.getOrNull(i)?.x!! + waveYPointList
                // Heights are recomputed from the index each call, so the up-and-down pattern
                // keeps its place while x drifts.
                wavePoint.getOrNull(i)?.y = calculateWavePointHeight(i, nEndPositionY, waveRatio)
            }


        } catch (e: Exception) {
            Logger.e(TAG, "updateNewAppWavePoints fail")
        }

    }

    fun Int?.toWaveRatio(): Float {
        // A null value gives 0. Otherwise it scales by 0.8, so 10 becomes 8.0.
        return this?.let { it * WAVE_RATIO } ?: 0F
    }

    fun Int?.toProgressFraction(): Float {
        // Divides by 15, so 30 gives 2.0; a null value gives 0.
        return this?.let { it.toFloat() / WAVE_HEIGHT } ?: 0f
    }

    fun Int.segmentsToPointCount(): Int {
        // Gives four points per segment plus five, so 4 segments give 21.
        return this * 4 + 5
    }

    fun Int?.toFloatValue(): Float {
        return this?.let {
            it.toFloat()
        } ?: 0.0f
    }

    /**
     * Resets the shared paint to defaults. drawAnimate sets the colour and xfermode again on its
     * next call.
     */
    fun resetPaint() {
        paint.reset()
    }

}
