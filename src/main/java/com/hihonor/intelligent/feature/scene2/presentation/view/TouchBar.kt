/*
 * Draws a rounded two-segment stroke that morphs from a flat horizontal line into an upward caret
 * as a fraction goes from 0 to 1. The first measure fixes three anchor points for each shape as
 * fractions of the measured size. updateScrollPath interpolates between those anchors, rebuilds
 * the shared path and requests a redraw, and onDraw then strokes that path. Until that first
 * measure every anchor is 0.
 */
package com.hihonor.intelligent.feature.scene2.presentation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.DebugLogUtils
import unnamed.dpToPx

class TouchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HwImageView(context, attrs, defStyleAttr) {

    companion object

    private val path: Path by lazy { Path() }

    /**
     * Stroke is 3 dp wide with round caps and joins, so the two segments meet in a rounded corner.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            color = context.getColor(com.hihonor.hiboard.R.color.magic_text_tertiary_inverse)
            isAntiAlias = true
            strokeWidth = dpToPx(context, 3f).toFloat()
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }

    // path的起点x
    private var pathStartX = 0f

    // path的起点y
    private var pathStartY = 0f

    // path中间的起点x
    private var pathMidStartX = 0f

    // path中间的起点y
    private var pathMidStartY = 0f

    // path的终点x
    private var pathEndX = 0f

    // path的终点y
    private var pathEndY = 0f

    // TouchBar的中心x
    private var centerX = 0f

    // TouchBar的中心y
    private var centerY = 0f

    // 切到scroll的起点x
    private var collapsedStartX = 0f

    // 切到scroll的起点y
    private var collapsedStartY = 0f

    // 切到scroll的中间起点x
    private var collapsedMidX = 0f

    // 切到scroll的中间起点y
    private var collapsedMidY = 0f

    // 切到scroll的终点x
    private var collapsedEndX = 0f

    // 切到scroll的终点y
    private var collapsedEndY = 0f

    // 切到scroll的顶点x
    private var collapsedPeakX = 0f

    // 切到scroll的顶点y
    private var collapsedPeakY = 0f

    // 用于记录width和height是否初始化过
    private var sizeInitialized = false

    /**
     * Holds the last value passed to updateScrollPath; assigning it directly does not rebuild the
     * path.
     */
    var fraction: Float = 0f

    // 根据fraction更新path
    fun updateScrollPath(fraction: Float) {
        // Fraction is not clamped, so values outside 0..1 overshoot. Example with width 100,
        // height 30 and fraction 0.5: start Y = 15 + (19.2 - 15) * 0.5 = 17.1, and mid Y = 15 +
        // (9.9 - 15) * 0.5 = 12.45.
        DebugLogUtils.logDebug("TouchBar scrollInvalidate fraction=$fraction")
        this.fraction = fraction

        // 起点逐渐递进
        val currentStartX = pathStartX + (collapsedStartX - pathStartX) * fraction
        val currentStartY = pathStartY + (collapsedStartY - pathStartY) * fraction

        // 中点逐渐递进
        val currentMidX = pathMidStartX + (collapsedMidX - pathMidStartX) * fraction
        val currentMidY = pathMidStartY + (collapsedMidY - pathMidStartY) * fraction

        // Clearing first keeps only the current shape instead of appending another polyline.
        path.reset()
        path.moveTo(currentStartX, currentStartY)
        path.lineTo(currentMidX, currentMidY)

        val currentEndX = pathEndX + (collapsedEndX - pathEndX) * fraction
        val currentEndY = pathEndY + (collapsedEndY - pathEndY) * fraction
        path.lineTo(currentEndX, currentEndY)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight
        DebugLogUtils.logDebug("TouchBar width=$width height=$height")

        // Later size changes keep the coordinates from the first measure.
        if (!sizeInitialized) {
            sizeInitialized = true

            // Caret: the ends sit at 64% and the middle at 33% of the height, so the middle is
            // above the ends.
            collapsedStartX = width * 0.07f
            collapsedStartY = height * 0.64f
            collapsedMidX = width * 0.5f
            collapsedMidY = height * 0.33f
            collapsedEndX = width * 0.93f
            collapsedEndY = height * 0.64f
            collapsedPeakX = width * 0.5f
            collapsedPeakY = height * 0.33f

            // Flat line at half height, running from 7% to 93% of the width.
            pathStartX = width * 0.07f
            pathStartY = height * 0.5f
            pathMidStartX = width * 0.5f
            pathMidStartY = height * 0.5f
            pathEndX = width * 0.93f
            pathEndY = height * 0.5f

            centerX = width * 0.5f
            centerY = height * 0.5f
        }
    }

    fun resetFraction() {
        updateScrollPath(0f)
    }

    /**
     * Draws only the path, without calling the superclass.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }
}
