/*
 * Draws a loading placeholder for the schedule card: two short pill-shaped bars near the top and
 * two longer ones near the bottom, all in one fill colour. Sizes and paddings come from dimension
 * resources and are resolved lazily on first use. The right-to-left flag is resolved the same way
 * and mirrors every bar to the opposite edge. The gradient colours and height it reports are the
 * same as WeekScheduleView's.
 */
package com.hihonor.contentcard.myschedule.presentation.view.cardHolder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.hihonor.contentcard.cardbase.ui.CardBaseView
import com.hihonor.contentcard.myschedule.R
import com.hihonor.servicecore.utils.isRTL

import unnamed.Pair2

class SkeletonViewFirst @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardBaseView(context, attrs, defStyleAttr) {
    /**
     * LazyThreadSafetyMode.NONE skips locking, so these values must only be read from one thread,
     * as happens in onDraw on the UI thread.
     */
    private val topBarWidth by lazy(mode = LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_56).toFloat()
    }
    private val topBarHeight by lazy(mode = LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_12).toFloat()
    }
    private val barSpacing by lazy(mode = LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_8).toFloat()
    }
    private val bottomLongBarWidth by lazy(mode = LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_132).toFloat()
    }
    private val bottomShortBarWidth by lazy(mode = LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_108).toFloat()
    }
    private val bottomBarHeight by lazy(mode = LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_8).toFloat()
    }
    /**
     * The paint is built eagerly, unlike the sizes, so its colour is read once at construction.
     */
    private val barPaint = Paint().apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.color_my_schedule_skeleton_bar)
    }

    /**
     * This is evaluated once, on the first draw, and then cached, so a later change of layout
     * direction is not picked up.
     */
    private val rtlMode by lazy(mode = LazyThreadSafetyMode.NONE) { isRTL() }
    private val paddingStart by lazy(mode = LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_12).toFloat()
    }
    private val paddingTop by lazy(mode = LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_16).toFloat()
    }
    private val paddingBottom by lazy(mode = LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.ui_26_dip).toFloat()
    }

    private val startColor by lazy(mode = LazyThreadSafetyMode.NONE) {
        ContextCompat.getColor(context, R.color.schedule_background_begin_color)
    }
    private val endColor by lazy(mode = LazyThreadSafetyMode.NONE) {
        ContextCompat.getColor(context, R.color.my_schedule_color_card_bg2_alpha_0)
    }

    init {
        resetColor()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing is skipped until layout gives the view a size, since bar positions are measured
        // from width or height.
        if (width == 0 || height == 0) return
        var rectStartX: Float
        var rectEndX: Float

        // 绘制顶部条（宽度为 dp_56，圆角半径为 dp_6，间隔为 dp_8）
        rectStartX = if (rtlMode) width - paddingStart - topBarWidth else paddingStart
        rectEndX = if (rtlMode) width - paddingStart else paddingStart + topBarWidth
        // A corner radius of half the bar height gives fully rounded ends.
        canvas.drawRoundRect(
            rectStartX, paddingTop,
            rectEndX, paddingTop + topBarHeight, topBarHeight / 2, topBarHeight / 2, barPaint
        )
        // The second top bar reuses the same x range and sits one bar height plus barSpacing below
        // the first. With paddingTop 48, height 36 and spacing 24, the bars span 48..84 and then
        // 108..144.
        canvas.drawRoundRect(
            rectStartX, paddingTop + topBarHeight + barSpacing,
            rectEndX, paddingTop + topBarHeight * 2 + barSpacing,
            topBarHeight / 2, topBarHeight / 2, barPaint
        )

        // 绘制底部的长条（高度为 dp_8，圆角半径为 dp_4，间隔为 dp_8）
        rectStartX = if (rtlMode) width - paddingStart - bottomLongBarWidth else paddingStart
        rectEndX = if (rtlMode) width - paddingStart else paddingStart + bottomLongBarWidth
        // The vertical edges are offset upward from the view height by paddingBottom, barSpacing
        // and the bar height, which keeps this bar above the short one at any view height.
        canvas.drawRoundRect(
            rectStartX, height - paddingBottom
                    - barSpacing - bottomBarHeight, rectEndX,
            height - paddingBottom - barSpacing - bottomBarHeight * 2,
            bottomBarHeight / 2, bottomBarHeight / 2, barPaint
        )
        // 绘制底部的短条（高度为 dp_8，圆角半径为 dp_4）
        rectStartX = if (rtlMode) width - paddingStart - bottomShortBarWidth else paddingStart
        rectEndX = if (rtlMode) width - paddingStart else paddingStart + bottomShortBarWidth
        // The lowest bar ends exactly paddingBottom above the bottom edge of the view.
        canvas.drawRoundRect(
            rectStartX, height - paddingBottom - bottomBarHeight,
            rectEndX, height - paddingBottom, bottomBarHeight / 2, bottomBarHeight / 2, barPaint
        )
    }

    /**
     * Both colours are resolved lazily from the same colour resources WeekScheduleView uses.
     */
    override fun getGradientColor(): Pair2<Int, Int> {
        return Pair2(startColor, endColor)
    }

    override fun getGradientHeight(): Float {
        return 1f / 1.5f
    }
}
