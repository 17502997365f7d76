/*
 * Draws a loading placeholder of one circle and two pill-shaped bars, vertically centered on a
 * solid background. In left-to-right layouts the circle sits at the right edge, and in
 * right-to-left layouts at the left edge; the bars fill the remaining width, with the lower one
 * shorter. onDraw skips views without a size, then paints the circle and then the bars with one
 * shared fill paint. All sizes come from dimension resources read on first use.
 */
package com.hihonor.contentcard.myphone.presentation.view.cardholder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myphone.R
import com.hihonor.servicecore.utils.isRTL

class SkeletonViewThird @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Each size is read from resources on first access and then cached; the unsynchronized lazies
     * are read from drawBars and drawCircle.
     */
    private val diameter: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_40).toFloat()
    }
    private val paddingHorizontal: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_12).toFloat()
    }
    private val barHeight: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_8).toFloat()
    }
    private val barSpacing: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_8).toFloat()
    }
    private val longBarMargin: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_16).toFloat()
    }
    private val shortBarMargin: Float by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_36).toFloat()
    }
    private val barPaint = Paint().apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.phone_holder_gray)
    }
    /**
     * Evaluated once, at first use, and kept, so a later change of layout direction does not move
     * the shapes.
     */
    private val rtlMode: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        isRTL()
    }

    init {
        val backgroundColor = ContextCompat.getColor(context, R.color.myphone_white_black)
        setBackgroundColor(backgroundColor)
    }

    // Two rounded bars stacked around the vertical center, beside the circle
    fun drawBars(canvas: Canvas) {
        // Centers the two-bar block vertically: with height 100, barHeight 8 and barSpacing 8, the
        // top bar spans 38..46 and the bottom bar 54..62, around 50.
        val topBarTop = (height - barHeight * 2 - barSpacing) / 2
        // In right-to-left mode the bars start past the circle plus a longBarMargin gap. Otherwise
        // they start at the left padding and end before the circle on the right.
        val startX = if (rtlMode) {
            paddingHorizontal + diameter + longBarMargin
        } else {
            paddingHorizontal
        }
        val endX = if (rtlMode) {
            width.toFloat()
        } else {
            width - paddingHorizontal - diameter
        }
        // The amount taken off endX is the outer padding in right-to-left mode and the gap beside
        // the circle otherwise.
        val endXMargin = if (rtlMode) paddingHorizontal else longBarMargin
        // A corner radius of half the bar height gives fully rounded ends.
        canvas.drawRoundRect(
            startX, topBarTop,
            endX - endXMargin,
            topBarTop + barHeight,
            barHeight / 2, barHeight / 2,
            barPaint
        )
        val botBarTop = topBarTop + barHeight + barSpacing
        // The bottom bar uses shortBarMargin on the circle side instead of longBarMargin, so it
        // stops earlier and reads as the shorter line.
        val botStartX = if (rtlMode) paddingHorizontal + diameter + shortBarMargin else paddingHorizontal
        val endMargin = if (rtlMode) paddingHorizontal else shortBarMargin
        canvas.drawRoundRect(
            botStartX, botBarTop,
            endX - endMargin,
            botBarTop + barHeight,
            barHeight / 2, barHeight / 2,
            barPaint
        )
    }

    fun drawCircle(canvas: Canvas) {
        val radius = diameter / 2
        // The circle goes on the side opposite the bars' open end: at the left padding in
        // right-to-left mode, at the right padding otherwise, and centered vertically.
        val cx = if (rtlMode) {
            paddingHorizontal + radius
        } else {
            width - radius - paddingHorizontal
        }
        canvas.drawCircle(cx, height / 2.0f, radius, barPaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until the view has a size.
        if ((width == 0) || (height == 0)) return
        drawCircle(canvas)
        drawBars(canvas)
    }
}
