/*
 * Draws a static placeholder card entirely on the canvas: an accent-colored ring near the top, two
 * bar-colored pill bars centred horizontally, and an accent-colored pill near the bottom. Every
 * size and color comes from resources read lazily, so none is loaded until the first draw. onDraw
 * calls the three helpers in order, and each helper reconfigures the one shared Paint before it
 * draws. The ring hangs from a fixed top offset and the button sits a fixed distance above the
 * bottom edge. The bars are centred vertically in the space left between those two.
 */
package com.hihonor.contentcard.myphone.presentation.view.cardholder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myphone.R

internal class SkeletonViewFirst
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : View(context, attrs, defStyleAttr) {
        // 顶部位圆
        private val diameter by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_112).toFloat()
        }

        // Stroke thickness of the ring; drawRing subtracts it from diameter so the whole stroke
        // fits inside the diameter box.
        private val ringWidth by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_10).toFloat()
        }

        // Distance from the view's top edge to the outer top of the ring; drawBars also uses it to
        // find where the ring ends.
        private val ringTop by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_16).toFloat()
        }

        // 两条线
        private val barHeight by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_8).toFloat()
        }

        private val barSpacing by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_8).toFloat()
        }

        private val longBarWidth by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_72).toFloat()
        }

        private val shortBarWidth by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_56).toFloat()
        }

        // 底部按钮
        private val buttonWidth by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_100).toFloat()
        }

        private val buttonHeight by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_28).toFloat()
        }

        private val buttonBottom by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_20).toFloat()
        }

        // One Paint serves all three helpers, so each helper sets its own style and color rather
        // than relying on what the previous one left behind.
        private val paint = Paint()

        // The accent color is shared by the ring and the button; barColor is used only by the two
        // bars.
        private val accentColor by lazy(mode = LazyThreadSafetyMode.NONE) {
            ContextCompat.getColor(context, R.color.phone_holder_blue)
        }
        private val barColor by lazy(mode = LazyThreadSafetyMode.NONE) {
            ContextCompat.getColor(context, R.color.phone_holder_gray)
        }

        // The background is drawn by View before onDraw runs, so the shapes are painted over this
        // fill.
        init {
            setBackgroundColor(ContextCompat.getColor(context, R.color.myphone_white_black))
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Before layout the size is zero and there is nothing to centre on, so nothing is
            // drawn.
            if (width == 0 || height == 0) return

            // Draw top ring
            drawRing(canvas)

            // Draw two centered bars
            drawBars(canvas)

            // Draw bottom button
            drawButton(canvas)
        }

        private fun drawRing(canvas: Canvas) {
            // A stroke is centred on its path, so this radius keeps the outer edge at diameter/2.
            // With diameter 112 and ringWidth 10, the radius is 51 and the stroke spans 46 to 56
            // from the centre.
            val radius = (diameter - ringWidth) / 2
            // The ring is centred horizontally; its vertical centre is the top offset plus half
            // the diameter.
            val centerX = width / 2
            val centerY = ringTop + diameter / 2

            paint.apply {
                style = Paint.Style.STROKE
                strokeWidth = ringWidth
                color = accentColor
            }

            // A sweep from 0 to 360 degrees with useCenter false draws a closed outline with no
            // wedge lines to the centre.
            canvas.drawArc(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius,
                0f, 360f,
                false,
                paint,
            )
        }

        private fun drawBars(canvas: Canvas) {
            // Centres the two-bar block, meaning two bar heights plus one spacing, in the gap
            // between the ring's bottom and the button's top. With height 300, ringTop 16,
            // diameter 112, button 28 high and 20 from the bottom, and bars and spacing of 8, the
            // gap is 300-16-112-28-20-16-8 = 100, so startY = 128 + 50 = 178.
            val startY = ringTop + diameter + (height - ringTop - diameter - buttonHeight - buttonBottom - barHeight * 2 - barSpacing) / 2

            // First bar (longer)
            val firstBarLeft = (width - longBarWidth) / 2
            // drawRing left the paint in STROKE mode, so it must be switched to FILL here or the
            // bars would come out as outlines.
            paint.apply {
                style = Paint.Style.FILL
                color = barColor
            }
            // A corner radius of half the bar height gives each bar fully rounded ends.
            canvas.drawRoundRect(
                firstBarLeft,
                startY,
                firstBarLeft + longBarWidth,
                startY + barHeight,
                barHeight / 2,
                barHeight / 2,
                paint,
            )

            // Second bar (shorter)
            val secondBarTop = startY + barHeight + barSpacing
            // Each bar is centred on its own, so the shorter bar is inset equally on both sides.
            // For widths 72 and 56 that inset is 8 px per side.
            val secondBarLeft = (width - shortBarWidth) / 2
            canvas.drawRoundRect(
                secondBarLeft,
                secondBarTop,
                secondBarLeft + shortBarWidth,
                secondBarTop + barHeight,
                barHeight / 2,
                barHeight / 2,
                paint,
            )
        }

        private fun drawButton(canvas: Canvas) {
            // Anchored to the bottom edge, so the button keeps its distance from the bottom
            // whatever the view's height.
            val top = height - buttonBottom - buttonHeight
            val left = (width - buttonWidth) / 2
            paint.apply {
                style = Paint.Style.FILL
                color = accentColor
            }
            canvas.drawRoundRect(
                left,
                top,
                left + buttonWidth,
                top + buttonHeight,
                buttonHeight / 2,
                buttonHeight / 2,
                paint,
            )
        }
    }
