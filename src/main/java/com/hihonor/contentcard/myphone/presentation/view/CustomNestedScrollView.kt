/*
 * A NestedScrollView that shares touch gestures with the view two levels above it. On down it
 * stops that ancestor from intercepting. On a move that is mostly horizontal, or downward while
 * already at the top, it lets the ancestor intercept again and returns false without passing the
 * move on. The ScrollEndListener is called each time a nested scroll stops.
 */
package com.hihonor.contentcard.myphone.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

class CustomNestedScrollView(context: Context, attrs: AttributeSet) : NestedScrollView(context, attrs) {

    private var scrollEndListener: ScrollEndListener? = null
    private var lastTouchY: Float = 0f
    private var lastTouchX: Float = 0f
    private var allowScroll = true

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // With scrolling turned off, every event is reported as handled, and nothing reaches the
        // scroll view or its children.
        if (!allowScroll) return true;
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.parent.requestDisallowInterceptTouchEvent(true) // 禁止组件树上层拦截
            }
            MotionEvent.ACTION_MOVE -> {
                val currentX = ev.x
                val currentY = ev.y
                // The deltas are measured against the last event passed to super, because the
                // early returns below skip the update at the end.
                val deltaX = currentX - lastTouchX
                val deltaY = currentY - lastTouchY
                if (abs(deltaX) > abs(deltaY)) { // 水平优先滚动
                    parent.parent.requestDisallowInterceptTouchEvent(false) // 恢复组件上层拦截
                    return false
                } else if (deltaY > 0 && !canScrollVertically(-1)) {
                    // 向下滑动且内部无法滚动时，允许上层拦截
                    parent.parent.requestDisallowInterceptTouchEvent(false) // 恢复组件上层拦截
                    return false
                }
            }
        }
        lastTouchX = ev?.x ?: 0f
        lastTouchY = ev?.y ?: 0f
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Runs on every stop, whatever the scroll type.
     */
    override fun stopNestedScroll(type: Int) {
        super.stopNestedScroll(type)
        scrollEndListener?.onScrollEnd()
    }

    fun setAllowScroll(allowScroll: Boolean) {
        this.allowScroll = allowScroll
    }

    fun setScrollEndListener(listener: ScrollEndListener) {
        scrollEndListener = listener
    }

    interface ScrollEndListener {
        fun onScrollEnd()
    }
}
