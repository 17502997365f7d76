/*
 * Reports the end of each nested scroll phase to one listener by hooking stopNestedScroll after
 * the base class has done its own handling.
 */
package com.hihonor.feed.widget

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

/**
 * 扩展NestedScrollView，用于嵌套滑动时外部区域直接滑动时监听滑动手势所产生的滑动结束事件
 */
class ExposeNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private var scrollEndListener: OnScrollEndListener? = null

    /**
     * Runs for each scroll type passed in, so a touch phase and a fling phase can each fire
     * onScrollEnd.
     */
    override fun stopNestedScroll(type: Int) {
        super.stopNestedScroll(type)
        scrollEndListener?.onScrollEnd()
    }

    fun setScrollEndListener(listener: OnScrollEndListener) {
        scrollEndListener = listener
    }

    interface OnScrollEndListener {

        fun onScrollEnd()
    }
}
