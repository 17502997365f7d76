/*
 * A ViewFlipper that catches an IllegalArgumentException thrown while detaching and stops flipping
 * instead.
 */
package com.hihonor.intelligent.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

/**
 * 解决 onDetachedFromWindow 时抛出 IllegalArgumentException 的问题
 */
class SafeViewFlipper : ViewFlipper {
    constructor(context: Context) : this(context, null)
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs)

    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
        } catch (e: IllegalArgumentException) {
            // 捕获异常，并直接停止翻页
            this.stopFlipping()
        }
    }
}
