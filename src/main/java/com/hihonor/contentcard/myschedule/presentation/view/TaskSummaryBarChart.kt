/*
 * Draws a horizontal progress bar. A full-size rounded track is painted in the control color, then
 * a rounded segment in the accent color covers typeNumber out of maxTypeNumber of the view's
 * width. Both counts are plain fields that only log when assigned, so callers set them and then
 * request a redraw. onDraw reads the measured size afresh on each pass, and the segment starts at
 * the right edge when the layout is right-to-left.
 */
package com.hihonor.contentcard.myschedule.presentation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.hihonor.contentcard.myschedule.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL

/**
 * 日程任务总览 柱状图view
 *
 */
class TaskSummaryBarChart @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attributeSet, defStyleAttr) {
    private val normalColor: Int = ContextCompat.getColor(
        context,
        R.color.magic_control_normal
    )

    private val accentColor: Int = ContextCompat.getColor(
        context,
        R.color.magic_color_10
    )

    private val normalPaint: Paint = Paint().apply {
        color = normalColor
        style = Paint.Style.FILL
    }

    private val typePaint: Paint = Paint().apply {
        color = accentColor
        style = Paint.Style.FILL
    }

    /**
     * Read from a dimension resource; the radii array below reads it during construction, so the
     * lazy value is resolved then.
     */
    private val cornerRadius: Float by lazy {
        context.resources.getDimensionPixelOffset(R.dimen.ui_3_dip).toFloat()
    }

    /**
     * Eight values, one x/y pair per corner, so every corner of both shapes gets the same radius.
     */
    private val cornerRadii: FloatArray = floatArrayOf(
        cornerRadius, cornerRadius,
        cornerRadius, cornerRadius,
        cornerRadius, cornerRadius,
        cornerRadius, cornerRadius
    )

    private val topPath: Path by lazy { Path() }
    private val topRect: RectF = RectF()

    private val bottomPath: Path by lazy { Path() }
    private var bottomRect: RectF = RectF()

    private var viewWidth = 0f
    private var viewHeight = 0f

    /**
     * Evaluated on first draw without synchronization and then cached, so a later change of layout
     * direction is not picked up.
     */
    private val rtlMode: Boolean by lazy(LazyThreadSafetyMode.NONE) { isRTL() }

    var typeNumber: Int = 0
        set(value) {
            field = value
            Logger.d(TAG, "setTypeNumber:%s", value)
        }
    var maxTypeNumber: Int = 0
        set(value) {
            field = value
            Logger.d(TAG, "setMaxTypeNumber:%s", value)
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        viewWidth = measuredWidth.toFloat()
        viewHeight = measuredHeight.toFloat()
        // Both paths are reused across draws and reset first, so shapes from the previous frame do
        // not pile up.
        bottomPath.reset()
        bottomRect.set(0f, 0f, viewWidth, viewHeight)
        bottomPath.addRoundRect(
            bottomRect,
            cornerRadii,
            Path.Direction.CW
        )
        // The track is drawn before the segment so that the accent color paints over it.
        canvas.drawPath(bottomPath, normalPaint)
        topPath.reset()
        // Computed in float because viewWidth is a float; for example, width 300, typeNumber 2 and
        // maxTypeNumber 6 give 100.
        val typeRight = viewWidth * typeNumber / maxTypeNumber

        // RTL 布局下从右侧开始绘制
        val typeLeftValue = if (rtlMode) viewWidth else 0f
        // In right-to-left mode the rectangle runs between the right edge and the width minus the
        // segment length; with the numbers above, that is from 300 to 200.
        val typeRightValue = if (rtlMode) (viewWidth - typeRight) else typeRight
        topRect.set(typeLeftValue, 0f, typeRightValue, viewHeight)
        topPath.addRoundRect(
            topRect,
            cornerRadii,
            Path.Direction.CW
        )
        canvas.drawPath(topPath, typePaint)
    }

    companion object {
        private const val TAG: String = "TaskSummaryBarChart"
    }

}
