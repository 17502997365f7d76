/*
 * Paints a drawable stretched over the whole view in three clipped areas: the band above
 * scrollHeight, and the top-left and top-right radius-sized squares just below it minus a curved
 * cut, so the rest reads as a panel with rounded upper corners. setScrollAndRadius sets both
 * values and redraws.
 */
package com.hihonor.intelligent.feature.secondfloor.presentation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.hihonor.hiboard.feature_second_floor.R

class RoundCornerView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attr, defStyleAttr) {

    var scrollHeight: Float = 0F

    var radius: Float = 0F

    private val path = Path()

    var drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.bg_gradient_secfloor)

    fun setScrollAndRadius(scrollHeight: Float, radius: Float) {
        this.scrollHeight = scrollHeight
        this.radius = radius
        invalidate()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.clipRect(0F, scrollHeight, radius, scrollHeight + radius)
        path.reset()
        path.moveTo(0F, scrollHeight + radius)
        // The oval box is radius wide, so the curve's radius is half of it: radius 40 runs the arc
        // from (0, scrollHeight+20) to (20, scrollHeight), and only the corner outside the curve
        // gets painted.
        path.arcTo(
            0F,
            scrollHeight,
            radius,
            scrollHeight + radius,
            180F,
            90F,
            false
        )
        path.lineTo(0F, 0F)
        path.close()
        canvas.clipPath(path)
        drawable?.draw(canvas)
        canvas.restore()

        path.reset()
        canvas.save()
        // Mirrors the left corner: the arc runs from the top edge down to the right edge, and the
        // path closes along the top.
        canvas.clipRect(width - radius, scrollHeight, width.toFloat(), scrollHeight + radius)
        path.moveTo(width - radius, scrollHeight)
        path.arcTo(
            width - radius,
            scrollHeight,
            width.toFloat(),
            scrollHeight + radius,
            270F,
            90F,
            false
        )
        path.lineTo(width.toFloat(), scrollHeight)
        path.close()
        canvas.clipPath(path)
        drawable?.draw(canvas)
        canvas.restore()

        // Band from the top down to scrollHeight; with scrollHeight 0 this paints nothing.
        canvas.clipRect(0F, 0F, width.toFloat(), scrollHeight)
        drawable?.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Bounds follow each measure, so a replaced drawable keeps its own bounds until the next
        // one.
        drawable?.setBounds(0, 0, measuredWidth, measuredHeight)
    }
}
