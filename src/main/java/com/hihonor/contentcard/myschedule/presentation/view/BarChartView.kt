/*
 * Draws a row of bars anchored to the bottom edge, one per value passed to setData, each with
 * rounded top corners and height scaled against the largest value. setData copies the list,
 * recomputes the maximum and invalidates. onDraw then places the bars from the left edge, or from
 * the right edge in RTL. Bars equal to the maximum get the highlight colour and the rest the faint
 * colour. Path, RectF and Paint are shared and reused for every bar.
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
import kotlin.properties.Delegates

class BarChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private val faintColor = ContextCompat.getColor(context, R.color.color_my_schedule_highlight_red_alpha_30)
    private val highlightColor = ContextCompat.getColor(context, R.color.color_my_schedule_highlight_red)
    private val cornerRadius by lazy { context.resources.getDimensionPixelOffset(R.dimen.dp_3).toFloat() }
    private val path by lazy { Path() }
    /**
     * The radii are x/y pairs in the order top-left, top-right, bottom-right, bottom-left, so only
     * the two top corners are rounded.
     */
    private val floatArray by lazy {
        floatArrayOf(
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            0f,
            0f,
            0f,
            0f
        )
    }
    private val rectF by lazy { RectF() }
    private val paint: Paint = Paint().apply {
        color = faintColor
        style = Paint.Style.FILL
    }
    private val data: MutableList<Int> = mutableListOf()
    /**
     * Unset until setData runs; onDraw reads it only inside the per-bar loop, so an empty chart
     * never touches it.
     */
    private var maxDataValue: Int by Delegates.notNull()
    private val gap = context.resources.getDimensionPixelOffset(R.dimen.dp_8)
    /**
     * Evaluated once at first draw and cached for the view's lifetime.
     */
    private val rtlMode by lazy(LazyThreadSafetyMode.NONE) {
        isRTL()
    }

    override fun onDraw(canvas: Canvas) {
        Logger.d(TAG, "onDraw->")
        // E.g. width 350 and gap 8 give rectWidth (350 − 48) / 7 ≈ 43.1, so bar 2 starts at 2 ×
        // 51.1 ≈ 102.3.
        val itemWidth = measuredWidth.toFloat()
        val itemHeight = measuredHeight.toFloat()
        Logger.d(TAG, "onDraw-> width:%s height:%s", itemWidth, itemHeight)
        // Seven bars separated by six gaps
        val rectWidth = (itemWidth - 6 * gap) / 7
        super.onDraw(canvas)
        data.forEachIndexed { index, i ->
            if (i == maxDataValue) {
                paint.color = highlightColor
            } else {
                paint.color = faintColor
            }
            val left =
                if (rtlMode) itemWidth - index * (gap + rectWidth) else index * (gap + rectWidth)
            // E.g. value 3 with maximum 6 and height 100 gives top 100 − 0.5 × 100 = 50, a
            // half-height bar.
            val top = itemHeight - (data[index].toFloat() / maxDataValue) * itemHeight
            val right = if (rtlMode) left - rectWidth else left + rectWidth
            Logger.d(TAG, "onDraw->  left:%s right:%s", left, right)
            rectF.set(left, top, right, itemHeight)
            // addRoundRect appends to the path, so it must be cleared or earlier bars would be
            // drawn again.
            path.reset()
            path.addRoundRect(rectF, floatArray, Path.Direction.CW)
            canvas.drawPath(path, paint)
        }
    }

    fun setData(data: List<Int>) {
        this.data.clear()
        this.data.addAll(data)
        // An empty list falls back to 1 as the maximum.
        maxDataValue = data.maxOrNull() ?: 1
        invalidate()
    }

    companion object {
        private const val TAG = "BarChartView"
    }
}
