/*
 * Draws a static loading placeholder for a schedule card: two pill-shaped bars stacked at the
 * bottom start edge and a translucent rounded square at the bottom end edge, with both mirrored
 * horizontally in right-to-left layouts. Sizes and colors come from resources through lazy
 * properties, most first read in onDraw. One shared Paint serves all three shapes, so onDraw sets
 * its color before each group of shapes.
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

class SkeletonViewThird @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardBaseView(context, attrs, defStyleAttr) {

    private val longBarWidth: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_76).toFloat()
    }

    private val shortBarWidth: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_56).toFloat()
    }

    private val barHeight: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_8).toFloat()
    }

    private val paddingStart: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_12).toFloat()
    }

    private val barSpacing: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_8).toFloat()
    }

    private val paddingBottom: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.ui_26_dip).toFloat()
    }

    private val barColor: Int by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getColor(context, R.color.color_my_schedule_skeleton_bar)
    }

    private val rectangleWidthAndHeight: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.ui_40_dip).toFloat()
    }

    private val rectanglePaddingEnd: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_12).toFloat()
    }

    private val rectanglePaddingBottom: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_18).toFloat()
    }

    private val rectangleRadius: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_8).toFloat()
    }

    private val rectangleColor: Int by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getColor(context, R.color.magic_color_8_500)
    }

    /**
     * The isRTL() result is read once and cached for this view's lifetime, so every later draw
     * keeps the first direction found.
     */
    private val rtlMode: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        isRTL()
    }

    /**
     * Reading barColor here resolves that lazy color during construction, not on first draw.
     */
    private val paint = Paint().apply {
        style = Paint.Style.FILL
        color = barColor
    }

    init {
        setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.my_schedule_color_card_bg2_alpha_0
            )
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val measuredWidth = width
        val measuredHeight = height
        
        // 避免对未测量尺寸进行绘制
        if (measuredWidth == 0 || measuredHeight == 0) return
        // 绘制长条
        paint.color = barColor
        // Example with a width of 300 px, paddingStart 12 and longBarWidth 76: left-to-right gives
        // 12..88, while right-to-left gives 212..288, so the bar hugs the right edge.
        val longStartX = if (rtlMode) measuredWidth - paddingStart - longBarWidth else paddingStart
        val longEndX = if (rtlMode) measuredWidth - paddingStart else paddingStart + longBarWidth
        // The long bar sits one barHeight plus barSpacing above the short bar. With a height of
        // 100, paddingBottom 26, barHeight 8 and barSpacing 8, the long bar spans 50..58 and the
        // short bar spans 66..74. A corner radius of half the bar height gives round ends.
        canvas.drawRoundRect(
            longStartX, measuredHeight - paddingBottom - barHeight * 2 - barSpacing,
            longEndX, measuredHeight - paddingBottom - barHeight - barSpacing,
            barHeight / 2, barHeight / 2,
            paint
        )

        // 绘制短条
        val shortStartX = if (rtlMode) measuredWidth - paddingStart - shortBarWidth else paddingStart
        val shortEndX = if (rtlMode) measuredWidth - paddingStart else paddingStart + shortBarWidth
        canvas.drawRoundRect(
            shortStartX, measuredHeight - paddingBottom - barHeight,
            shortEndX, measuredHeight - paddingBottom,
            barHeight / 2, barHeight / 2,
            paint
        )

        // 绘制矩形
        paint.color = rectangleColor
        // Alpha must be set after color, because setting the color replaces the alpha. At the
        // start of the next draw, setting barColor restores that color's own alpha, so the
        // translucency does not leak onto the bars. 77 of 255 is about 30% opacity.
        paint.alpha = 77
        // The square mirrors the bars and sits on the end edge, so in right-to-left layouts it
        // moves to the left.
        val rectStartX = if (rtlMode) rectanglePaddingEnd else measuredWidth - rectanglePaddingEnd - rectangleWidthAndHeight
        val rectEndX = if (rtlMode) rectanglePaddingEnd + rectangleWidthAndHeight else measuredWidth - rectanglePaddingEnd
        canvas.drawRoundRect(
            rectStartX, measuredHeight - rectanglePaddingBottom - rectangleWidthAndHeight,
            rectEndX, measuredHeight - rectanglePaddingBottom,
            rectangleRadius, rectangleRadius,
            paint
        )
    }

    companion object
}
