/*
 * Skeleton placeholder for a card row. While maskVisible is true, onDraw paints two bars and a
 * square block, and hideChildren keeps the real children invisible. showChildren ends the
 * placeholder only if the mask is showing: it resets the background and reveals every child.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.hihonor.hiboard.R

/**
 * 制作骨架屏背景图层的位置遮罩时使用
 */
class RecommendBottomLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val radiusLazy = lazy { context.resources.getDimensionPixelOffset(R.dimen.magic_corner_radius_large).toFloat() }
    private val paint = Paint()
    private var backgroundColor: Int = 0
    var maskVisible: Boolean = true
    init {
        paint.color = ContextCompat.getColor(context, R.color.magic_control_normal_2)
        // A color drawable, even a transparent one, gives the layout a background, so its onDraw
        // runs and can paint the mask.
        setBackgroundColor(backgroundColor)
    }

    private fun getRadius(): Float = radiusLazy.value

    fun dpToPx(dp: Float): Float {
        // Uses the system display density, not the view's context.
        val density = Resources.getSystem().displayMetrics.density
        return dp * density
    }

    fun drawShape(canvas: Canvas) {
        // 绘制背景颜色
        canvas.drawColor(backgroundColor)
        val cutoutPath = Path()

        // 前两
        val paddingStart = dpToPx(12f)
        // The two bars form a group 24 dp tall (bar 8, gap 8, bar 8), centred vertically.
        val y = (height - dpToPx(24f)) / 2f

        // Width left for the bars after 12 dp padding on each side, the 56 dp block and a 16 dp
        // gap. A 296 dp wide view gives 200 dp.
        val twoRect = (width - dpToPx(24f)- dpToPx(56f) - dpToPx(16f))

        val twoRectTop = y
        val twoRectHeight = dpToPx(8f)
        val twoRectStart = paddingStart
        val twoRectWidth: Float = twoRect / 2f
        val twoRectBottom: Float = twoRectTop + twoRectHeight
        val twoRectEnd: Float = twoRectStart + twoRectWidth
        cutoutPath.addRoundRect(twoRectStart,  twoRectTop, twoRectEnd, twoRectBottom, getRadius(), getRadius(), Path.Direction.CW)

        // The second bar starts 16 dp below the first, leaving an 8 dp gap, and spans the full bar
        // width. The first bar spans half of it.
        val nextTop = y + twoRectHeight * 2
        val nextBottom = nextTop + twoRectHeight
        cutoutPath.addRoundRect(twoRectStart,  nextTop, twoRectStart + twoRect, nextBottom, getRadius(), getRadius(), Path.Direction.CW)

        // 间距
        val blockStart = twoRectStart + twoRect + dpToPx(16f)
        // With a 296 dp view, the block spans 228 to 284 dp, leaving 12 dp on the right.
        val blockEnd = blockStart + dpToPx(56f)
        // The block is 28 dp tall and centred vertically.
        cutoutPath.addRoundRect(blockStart, (height - dpToPx(28f)) / 2, blockEnd, (height - dpToPx(28f)) / 2 + dpToPx(28f), getRadius(), getRadius(), Path.Direction.CW)
        // 绘制占位图形
        canvas.drawPath(cutoutPath, paint)
    }

    fun hideChildren() {
        val childCount = childCount
        for (i in 0..<childCount) {
            val child = getChildAt(i)
            // INVISIBLE keeps each child's layout space, so the row keeps its size while the mask
            // is shown.
            child.visibility = INVISIBLE
        }
        maskVisible = true
    }

    fun showChildren() {
        // Returns at once if the mask is already off, so repeated calls do nothing.
        if (!maskVisible) {
            return
        }
        maskVisible = false
        // Clears any drawable set while the mask was up, then restores the color background.
        background = null
        setBackgroundColor(backgroundColor)
        val childCount = childCount
        for (i in 0..<childCount) {
            val child = getChildAt(i)
            child.visibility = VISIBLE
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // ViewGroup draws children after onDraw, so visible children would paint over these
        // shapes.
        if (maskVisible) {
            drawShape(canvas)
        }
    }

    companion object
}
