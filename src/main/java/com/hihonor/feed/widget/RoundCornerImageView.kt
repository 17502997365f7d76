/*
 * Image view that clips its drawing to a rectangle with its own radius for each corner. Each
 * radius setter invalidates, and onDraw rebuilds the clip path from the current view size on every
 * draw.
 */
package com.hihonor.feed.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 自定义图片控件支持四个角的圆角
 */
class RoundCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var topLeftRadius = 0f
        set(value) {
            field = value
            invalidate()
        }
    var topRightRadius = 0f
        set(value) {
            field = value
            invalidate()
        }
    var bottomRightRadius = 0f
        set(value) {
            field = value
            invalidate()
        }
    var bottomLeftRadius = 0f
        set(value) {
            field = value
            invalidate()
        }
    private val clipPath: Path by lazy { Path() }

    /**
     * The parameter order differs from the radii array in onDraw: bottom-left comes before
     * bottom-right here.
     */
    fun setCornerRadii(
        topLeftRadius: Float,
        topRightRadius: Float,
        bottomLeftRadius: Float,
        bottomRightRadius: Float,
    ) {
        this.topLeftRadius = topLeftRadius
        this.topRightRadius = topRightRadius
        this.bottomLeftRadius = bottomLeftRadius
        this.bottomRightRadius = bottomRightRadius
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // With no positive radius, drawing skips clipping entirely.
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            val width = width
            val height = height
            clipPath.reset()
            // Each corner takes an x and a y radius, listed clockwise from top-left as
            // addRoundRect expects.
            val radii = floatArrayOf(
                topLeftRadius, topLeftRadius, // top-left
                topRightRadius, topRightRadius, // top-right
                bottomRightRadius, bottomRightRadius, // bottom-right
                bottomLeftRadius, bottomLeftRadius, // bottom-left
            )
            clipPath.addRoundRect(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                radii,
                Path.Direction.CW,
            )
            // Save and restore confine the clip to the image, so later drawing on this canvas is
            // not clipped.
            canvas.save()
            canvas.clipPath(clipPath)
            super.onDraw(canvas)
            canvas.restore()
        } else {
            super.onDraw(canvas)
        }
    }
}
