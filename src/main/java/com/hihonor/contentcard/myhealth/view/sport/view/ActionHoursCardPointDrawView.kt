/*
 * Draws a grid of filled dots, one for each entry of a TreeMap from slot index to an on/off flag.
 * True entries use the active color and false ones the inactive color. Callers pass the map to
 * setNewData, which stores it and requests a redraw. onDraw then turns each key into a row and
 * column and paints a circle there.
 */
package com.hihonor.contentcard.myhealth.view.sport.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import java.util.TreeMap

class ActionHoursCardPointDrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) :
    View(context, attrs, defStyle) {
    /**
     * Kept by reference, not copied, so later edits to the caller's map show up on the next
     * redraw.
     */
    private var mDrawList: TreeMap<Int, Boolean> = TreeMap()

    private val activeColor: Int = ContextCompat.getColor(context, R.color.health_magic_color_3_400)
    private val inactiveColor: Int = ContextCompat.getColor(context, R.color.health_chart_line)
    private val verticalSpace: Int = DensityUtils.dp2px(8f)

    private val pointRadius: Float = DensityUtils.dp2px(4f).toFloat()

    /**
     * Equal to twice pointRadius, so the centers of neighboring dots sit 8 + 6 = 14 dp apart.
     */
    private val pointWidth: Float = DensityUtils.dp2px(8f).toFloat()

    private val pointHorizontalSpace: Float = DensityUtils.dp2px(6f).toFloat()

    private val horizontalOffset: Int = DensityUtils.dp2px(1f)
    private val verticalOffset: Int = DensityUtils.dp2px(6f)

    private val pathPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        pathPaint.style = Paint.Style.FILL
        // Mirroring the whole view puts slot 0 at the right edge when isRTL() is true.
        if (isRTL()) {
            scaleX = -1f
        }
    }

    private fun setListData(pointList: TreeMap<Int, Boolean>) {
        mDrawList = pointList
        Logger.d("ActionHoursCardPointDrawView", "mDrawList = $mDrawList")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (mDrawList.isEmpty()) return
        mDrawList.forEach { pair: Map.Entry<Int, Boolean> ->
            pathPaint.color = if (pair.value) activeColor else inactiveColor
            val cy: Float

            // 每行 8 个点，按 key 分到三行
            val cx: Float =
                if (pair.key >= 0 && pair.key < 8) {
                    cy = pointRadius
                    pair.key * (pointWidth + pointHorizontalSpace) + pointRadius
                } else if (pair.key in 8..15) {
                    cy = pointRadius + (pointWidth + verticalSpace)
                    (pair.key - 8) * (pointWidth + pointHorizontalSpace) + pointRadius
                } else {
                    cy = pointRadius + (pointWidth + verticalSpace) * 2
                    (pair.key - 16) * (pointWidth + pointHorizontalSpace) + pointRadius
                }

            // Example: key 10 lands in the second row at column 2, so cx = 2 × 14 + 4 = 32 dp and
            // cy = 4 + 8 + 8 = 20 dp. After the offsets are added, the circle is centered at 33
            // dp, 26 dp.
            canvas.drawCircle(cx + horizontalOffset, cy + verticalOffset, pointRadius, pathPaint)
        }
    }

    fun setNewData(list: TreeMap<Int, Boolean>) {
        setListData(list)
        invalidate()
    }
}
