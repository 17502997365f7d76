/*
 * Draws a placeholder of two stacked bars and a rounded button shape over this row while its
 * children are hidden, then shows the real children on demand. The mask flag is set by
 * hideChildren and cleared by revealContent, and onDraw checks it to decide whether drawMask
 * paints. revealContent does its work once per hide, because it returns early when the mask is
 * already off.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.hihonor.hiboard.R

/**
 * 两步渲染
 * 1、前置Bottom布局沉底但是子view不显示
 * 2、进行前置渲染的槽点，显示Bottom的子view
 */
class RecommendBottomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val paint = Paint()
    /**
     * Starts true, so the placeholder shows from the first draw until revealContent is called.
     */
    private var maskVisible: Boolean = true
    private var backgroundColor: Int = 0
    private val radius by lazy {
        context.resources.getDimensionPixelOffset(R.dimen.magic_corner_radius_large).toFloat()
    }

    init {
        paint.apply {
            color = ContextCompat.getColor(context, R.color.magic_control_normal_2)
        }

        setBackgroundColor(backgroundColor)
    }

    /**
     * Converts with the system display density, not the density from this view's context.
     */
    fun dpToPx(dpValue: Float): Float {
        val density = Resources.getSystem().displayMetrics.density
        return dpValue * density
    }

    private fun drawMask(canvas: Canvas) {
        // 绘制遮罩背景
        canvas.drawColor(backgroundColor)

        // 在Path中加入占位区域的圆角矩形
        val path = Path()
        // Example with density 2 and a view 720px wide and 100px tall: x1 = 24, y1 = 26, and bar
        // width = 720-48-112-32 = 528. The short bar spans 24..288 and the long bar spans 24..552
        // at y 58..74. The 112px button shape sits at 584..696.
        val x1 = dpToPx(12F)
        val y1 = (this.height - dpToPx(24F)) / 2f
        val width = this.width - dpToPx(24F) - dpToPx(56F) - dpToPx(16F)
        val height = dpToPx(8F)
        path.addRoundRect(
            x1,
            y1,
            x1 + width / 2,
            y1 + height,
            radius,
            radius,
            Path.Direction.CW
        )
        path.addRoundRect(
            x1,
            y1 + height * 2,
            x1 + width,
            y1 + height * 2 + height,
            radius,
            radius,
            Path.Direction.CW
        )
        path.addRoundRect(
            x1 + width + dpToPx(16F),
            (this.height - dpToPx(28F)) / 2f,
            x1 + width + dpToPx(16F) + dpToPx(56F),
            (this.height - dpToPx(28F)) / 2f + dpToPx(28F),
            radius,
            radius,
            Path.Direction.CW
        )
        canvas.drawPath(path, paint)
    }

    fun hideChildren() {
        for (i in 0 until childCount) {
            getChildAt(i).visibility = View.INVISIBLE
        }
        maskVisible = true
    }

    fun revealContent() {
        if (!maskVisible) {
            return
        }
        maskVisible = false
        // Clearing the background drawable first makes the following color call replace whatever
        // background was set since init.
        background = null
        setBackgroundColor(backgroundColor)
        for (i in 0 until childCount) {
            getChildAt(i).visibility = View.VISIBLE
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (maskVisible) {
            drawMask(canvas)
        }
    }
}
