/*
 * Builds a placeholder card from two parts. An ImageView showing a skeleton drawable is added once
 * in init and pinned full-width to the bottom at a fixed height. Two gray pill bars are painted in
 * onDraw near the top start corner, at fixed offsets from the top and start edges, and they move
 * to the right edge in right-to-left layouts. A ViewGroup runs its own onDraw before drawing its
 * children, so the image is painted over any part of the bars it overlaps.
 */
package com.hihonor.contentcard.myphone.presentation.view.cardholder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myphone.R
import com.hihonor.servicecore.utils.isRTL

internal class SkeletonViewSecond
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : FrameLayout(context, attrs, defStyleAttr) {
        // These are fixed resource offsets, not the view's own padding. Inside this class they
        // hide View's paddingTop and paddingStart properties, so setPadding does not move the
        // bars.
        private val paddingTop by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_16).toFloat()
        }
        private val paddingStart by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_12).toFloat()
        }
        private val barHeight by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_12).toFloat()
        }
        private val barSpacing by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_8).toFloat()
        }
        private val barWidth by lazy(mode = LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_56).toFloat()
        }
        // Fully configured once, since onDraw uses it only for the two identical fills and never
        // changes it.
        private val paint =
            Paint().apply {
                style = Paint.Style.FILL
                color = ContextCompat.getColor(context, R.color.phone_holder_gray)
            }

        // Evaluated on the first onDraw and cached for the life of the view, so a later change of
        // layout direction does not move the bars.
        private val rtlMode by lazy(mode = LazyThreadSafetyMode.NONE) { isRTL() }

        init {
            setBackgroundColor(ContextCompat.getColor(context, R.color.myphone_white_black))
            addSkeletonImage()
        }

        private fun addSkeletonImage() {
            val imageView =
                ImageView(context).apply {
                    // CENTER_CROP scales the drawable to fill the full width and fixed height,
                    // cropping whatever overflows instead of leaving empty bands.
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setImageResource(R.drawable.myphone_skeleton_second)
                }
            val params =
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_80),
                ).apply {
                    // Anchors the image to the bottom of the frame, leaving the top area free for
                    // the bars drawn in onDraw.
                    gravity = Gravity.BOTTOM
                }
            addView(imageView, params)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Skips drawing before layout; in RTL mode the bar position depends on the width.
            if (width == 0 || height == 0) return

            val barLeft: Float
            val barRight: Float
            // Draw two fixed-width bars
            barLeft =
                if (rtlMode) {
                    // In RTL the start offset is measured from the right edge. With width 300,
                    // offset 12 and bar width 56, the bar spans 232 to 288; in LTR it spans 12 to
                    // 68.
                    width - paddingStart - barWidth
                } else {
                    paddingStart
                }
            barRight =
                if (rtlMode) {
                    width - paddingStart
                } else {
                    paddingStart + barWidth
                }
            // A corner radius of half the bar height rounds each end fully into a pill.
            canvas.drawRoundRect(
                barLeft,
                paddingTop,
                barRight,
                paddingTop + barHeight,
                barHeight / 2,
                barHeight / 2,
                paint,
            )

            // The second bar starts one bar height plus the spacing below the first. With top 16,
            // height 12 and spacing 8, the bars occupy 16 to 28 and 36 to 48.
            canvas.drawRoundRect(
                barLeft,
                paddingTop + barHeight + barSpacing,
                barRight,
                paddingTop + barHeight + barSpacing + barHeight,
                barHeight / 2,
                barHeight / 2,
                paint,
            )
        }
    }
