package com.hihonor.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import unnamed.OnSizeChangedListener

/**
 * A frame that tells its listener each new size that layout gives it (the calendar detail's ad
 * video container sizes its player by it).
 */
class SizeNotifyFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var sizeChangedListener: OnSizeChangedListener? = null

    fun setOnSizeChangedListener(listener: OnSizeChangedListener?) {
        sizeChangedListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sizeChangedListener?.onSizeChanged(w, h)
    }
}
