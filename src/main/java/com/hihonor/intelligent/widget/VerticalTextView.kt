/*
 * A TextView whose text is turned a quarter turn. It is measured with width and height swapped,
 * then drawn on a rotated canvas, clockwise unless LayoutUtils.isRtl() is true.
 */
package com.hihonor.intelligent.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import unnamed.LayoutUtils

@SuppressLint("AppCompatCustomView")
class VerticalTextView constructor(context: Context, attrs: AttributeSet?):
    TextView(context, attrs, 0) {

    init {
        // Bottom gravity becomes top gravity, the horizontal gravity is kept
        if (Gravity.isVertical(gravity) && gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) {
            setGravity(gravity and Gravity.HORIZONTAL_GRAVITY_MASK or Gravity.TOP)
        }
    }
    public override fun onDraw(canvas: Canvas) {
        paint.color = currentTextColor
        paint.drawableState = drawableState
        canvas.save()
        if (LayoutUtils.isRtl()) {
            canvas.translate(0F, height.toFloat())
            canvas.rotate(-90F)
        } else {
            canvas.translate(width.toFloat(), 0F)
            canvas.rotate(90F)
        }
        // Applied after the rotation, so the padding is taken along the text's own axes.
        canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
        layout.draw(canvas)
        canvas.restore()
    }
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Swapped specs make the text lay out along the view's height, and the result is swapped
        // back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }
}
