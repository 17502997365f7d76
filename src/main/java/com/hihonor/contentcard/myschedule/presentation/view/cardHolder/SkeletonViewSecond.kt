/*
 * Draws a static loading placeholder on a card: two stacked rounded bars near the top start edge
 * and one rounded square near the bottom end edge. Sizes and colors come from resources; each is
 * read lazily on first use and then cached. The text direction is also cached on first use and
 * mirrors the bars and the square horizontally. One shared Paint is recolored between shapes
 * during each onDraw, and the two gradient colors go to the base view through getGradientColor.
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

class SkeletonViewSecond @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardBaseView(context, attrs, defStyleAttr) {

    /**
     * Each dimension below is read as a pixel offset on first use and kept for the life of the
     * view; NONE adds no locking, so first access must not race across threads.
     */
    private val barWidth by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_56).toFloat()
    }
    private val barHeight by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_12).toFloat()
    }
    private val paddingTop by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_16).toFloat()
    }
    private val barSpacing by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_8).toFloat()
    }
    private val rectangleWidthAndHeight by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.ui_40_dip).toFloat()
    }
    private val paddingBottom by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_12).toFloat()
    }
    private val barColor by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getColor(context, R.color.color_my_schedule_skeleton_bar)
    }
    private val paddingStart by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_12).toFloat()
    }
    private val rectangleColor by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getColor(context, R.color.magic_color_8_500)
    }
    private val rectanglePaddingEnd by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_12).toFloat()
    }
    private val rectangleRadius by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dp_8).toFloat()
    }
    /**
     * Read on first use and cached, so a later layout direction change on the same instance is not
     * picked up.
     */
    private val rtlMode by lazy(LazyThreadSafetyMode.NONE) {
        isRTL()
    }
    /**
     * Must stay declared below barColor, because this initializer reads barColor during
     * construction and a delegated property read before its delegate is set up throws.
     */
    private val paint = Paint().apply {
        style = Paint.Style.FILL
        color = barColor
    }

    private val startColor by lazy(LazyThreadSafetyMode.NONE) {
        val colorRes = R.color.schedule_background_begin_color
        ContextCompat.getColor(context, colorRes)
    }
    private val endColor by lazy(LazyThreadSafetyMode.NONE) {
        val colorRes = R.color.my_schedule_color_card_bg2_alpha_0
        ContextCompat.getColor(context, colorRes)
    }

    init {
        resetColor()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Skips drawing until layout has given the view a size.
        if (width == 0 || height == 0) return

        // Example: with width 300, paddingStart 12 and barWidth 56, LTR spans 12 to 68 and RTL
        // spans 232 to 288.
        val startX = if (rtlMode) {
            width - paddingStart - barWidth
        } else {
            paddingStart
        }
        val endX = if (rtlMode) {
            width - paddingStart
        } else {
            paddingStart + barWidth
        }

        val cornerRadius = barHeight / 2
        // Restores the bar color and its alpha, which the previous draw left at the square's color
        // and reduced alpha.
        paint.color = barColor
        canvas.drawRoundRect(
            startX,
            paddingTop,
            endX,
            paddingTop + barHeight,
            cornerRadius,
            cornerRadius,
            paint
        )

        // Same horizontal span as the first bar, moved down by one bar height plus barSpacing.
        canvas.drawRoundRect(
            startX,
            paddingTop + barHeight + barSpacing,
            endX,
            paddingTop + barHeight * 2 + barSpacing,
            cornerRadius,
            cornerRadius,
            paint
        )

        paint.color = rectangleColor
        // Set after color, because assigning color also replaces alpha.
        paint.alpha = 77

        // The square sits against the end edge, which is the right side in LTR and the left in
        // RTL, inset by rectanglePaddingEnd.
        val rectangleStartX = if (rtlMode) {
            rectanglePaddingEnd
        } else {
            width - rectanglePaddingEnd - rectangleWidthAndHeight
        }

        val rectangleEndX = if (rtlMode) {
            rectanglePaddingEnd + rectangleWidthAndHeight
        } else {
            width - rectanglePaddingEnd
        }

        // Placed from the bottom edge independently of the bars, so in a short view the square can
        // overlap them.
        canvas.drawRoundRect(
            rectangleStartX,
            height - paddingBottom - rectangleWidthAndHeight,
            rectangleEndX,
            height - paddingBottom,
            rectangleRadius,
            rectangleRadius,
            paint
        )
    }

    /**
     * Returns the colors as (start, end), each resolved from resources on first call.
     */
    override fun getGradientColor(): Pair<Int, Int> {
        return Pair(startColor, endColor)
    }
}
