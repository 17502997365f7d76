/*
 * Nested scroll view that can be locked against touch. It also hands a downward drag back to the
 * view two levels up once it is already scrolled to the top.
 */
package com.hihonor.contentcard.myhealth.view.health

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class SportHealthCustomNestedScrollView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : NestedScrollView(context, attrs, defStyleAttr) {
    private var allowScroll = true
    private var lastTouchY = 0f

    /**
     * When false, dispatchTouchEvent consumes every event, so neither this view nor its children
     * react to touch.
     */
    fun setAllowScroll(isAllowed: Boolean) {
        allowScroll = isAllowed
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!allowScroll) {
            return true
        }
        when {
            ev?.action == MotionEvent.ACTION_DOWN -> {
                // Stops the grandparent from taking over the gesture as it starts inside this
                // view.
                parent.parent.requestDisallowInterceptTouchEvent(true)
            }
            ev?.action == MotionEvent.ACTION_MOVE -> {
                // 下滑处理
                if ((ev.y > lastTouchY) && !this.canScrollVertically(-1)) {
                    parent.parent.requestDisallowInterceptTouchEvent(false)
                    return false
                }
            }
        }
        // Stored so the next move event can tell the drag direction.
        lastTouchY = ev?.y ?: 0f
        return super.dispatchTouchEvent(ev)
    }

    companion object
}
