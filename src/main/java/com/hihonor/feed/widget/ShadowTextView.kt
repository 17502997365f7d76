/*
 * Text view that draws a text shadow from four values read from its XML attributes. It reapplies
 * them before every draw, so later changes to the fields show on the next draw.
 */
package com.hihonor.feed.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.hihonor.feed.R
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

class ShadowTextView : HwTextView {
    var mRedius = 0f
    var mDx = 0f
    var mDy = 0f
    /**
     * The property initializer runs before the constructor bodies, so readAttributes overrides
     * this default.
     */
    var mShadowColor = context.getColor(R.color.transparent)

    /**
     * This constructor reads no attributes, so the shadow keeps zero radius and offset with the
     * transparent color.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        readAttributes(attrs)
    }

    private fun readAttributes(attributes: AttributeSet?) {
        val array = context.obtainStyledAttributes(attributes, R.styleable.ShadowTextView)
        mRedius = array.getDimension(R.styleable.ShadowTextView_radius, 0f)
        mDx = array.getDimension(R.styleable.ShadowTextView_dx, 0f)
        mDy = array.getDimension(R.styleable.ShadowTextView_dy, 0f)
        mShadowColor =
            array.getColor(R.styleable.ShadowTextView_shadowColor, context.getColor(R.color.transparent))
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        setShadowLayer(mRedius, mDx, mDy, mShadowColor)
        super.onDraw(canvas)
    }
}
