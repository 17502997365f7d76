/*
 * Draws a rounded stroke through three points, each moved from a start position to an end position
 * by a fraction between them. onMeasure fills in both position sets once, as fractions of the
 * first measured size. updatePath rebuilds the cached path at a given fraction and invalidates the
 * view, and onDraw strokes that path. The path stays empty until updatePath is first called.
 */
package com.hihonor.intelligent.widget.scene

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import com.hihonor.uikit.hwresources.R
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.dpToPx

class TouchBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HwImageView(context, attrs, defStyleAttr) {

    private val path: Path by lazy { Path() }
    /**
     * The paint is built lazily on first draw, with a 3dp stroke and round caps and joins so the
     * line ends look soft.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            color = context.getColor(R.color.magic_text_tertiary_inverse)
            isAntiAlias = true
            strokeWidth = dpToPx(context, 3f).toFloat()
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }

    var startX1 = 0f
    var startY1 = 0f

    var startX2 = 0f
    var startY2 = 0f

    var startX3 = 0f
    var startY3 = 0f

    var startX4 = 0f
    var startY4 = 0f

    var endX1 = 0f
    var endY1 = 0f

    var endX2 = 0f
    var endY2 = 0f

    var endX3 = 0f
    var endY3 = 0f

    var endX4 = 0f
    var endY4 = 0f

    private var sizeComputed = false
    var fraction = 0F

    /** 根据进度在起点与终点之间插值绘制折线 */
    fun updatePath(float: Float) {
        // Each point moves linearly from start toward end. For a 100x100 view at fraction 0.5,
        // point 2 goes from (50, 50) toward (50, 33) and lands at (50, 41.5).
        fraction = float
        var currentX1 = startX1 + (endX1 - startX1) * float
        var currentY1 = startY1 + (endY1 - startY1) * float

        var currentX2 = startX2 + (endX2 - startX2) * float
        var currentY2 = startY2 + (endY2 - startY2) * float
        // Clearing the path first keeps segments from an earlier fraction from piling up in the
        // next frame.
        path.reset()
        path.moveTo(currentX1, currentY1)
        path.lineTo(currentX2, currentY2)

        var currentX3 = startX3 + (endX3 - startX3) * float
        var currentY3 = startY3 + (endY3 - startY3) * float

        path.lineTo(currentX3, currentY3)
        // Invalidation schedules onDraw, which strokes the rebuilt path.
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Coordinates are taken only from the first measurement, so a later size change keeps the
        // old points.
        if (!sizeComputed) {
            sizeComputed = true
            endX1 = measuredWidth * 0.07f
            endY1 = measuredHeight * 0.64f

            endX2 = measuredWidth * 0.50f
            endY2 = measuredHeight * 0.33f

            endX3 = measuredWidth * 0.93f
            endY3 = measuredHeight * 0.64f

            endX4 = measuredWidth * 0.50f
            endY4 = measuredHeight * 0.33f

            // All start points lie at half height, so fraction 0 draws a flat horizontal line. At
            // fraction 1 the middle point rises to 0.33 of the height and the outer points drop to
            // 0.64.
            startX1 = measuredWidth * 0.07f
            startY1 = measuredHeight * 0.5f

            startX2 = measuredWidth * 0.50f
            startY2 = measuredHeight * 0.5f

            startX3 = measuredWidth * 0.93f
            startY3 = measuredHeight * 0.5f

            startX4 = measuredWidth * 0.50f
            startY4 = measuredHeight * 0.5f
        }
    }

    fun reset2() {
        // This returns the stroke to the flat start shape. Before the first measure every
        // coordinate is 0, so the path then collapses to a single point.
        updatePath(0f);
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }
}
