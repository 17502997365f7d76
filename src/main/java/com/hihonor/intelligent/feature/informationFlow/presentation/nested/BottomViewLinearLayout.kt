/*
 * Passes every size change of this LinearLayout to one optional callback, after the base class has
 * handled it, with new and old width and height in that order.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.nested

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * LinearLayout that reports size changes to a callback.
 */
class BottomViewLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var sizeChangeCallback: ((Int, Int, Int, Int) -> Unit)? = null
    /**
     * Replaces any earlier callback; null stops the reporting.
     */
    fun setSizeChangeCallback(callback: ((Int, Int, Int, Int) -> Unit)?) {
        this.sizeChangeCallback = callback
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sizeChangeCallback?.invoke(w, h, oldw, oldh)
    }
}
