/*
 * Nested scroll view that manages touch handoff with the view two levels above it. It keeps a drag
 * inside itself, but returns a downward drag to that ancestor once its content is already at the
 * top.
 */
package com.hihonor.contentcard.myschedule.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class ScheduleCustomNestedScrollView(context: Context, attrs: AttributeSet) :
        NestedScrollView(context, attrs) {
    /**
     * Y of the previous event; a larger y on ACTION_MOVE means the finger is moving down.
     */
    private var lastTouchY = 0f
    /**
     * When false, every touch is consumed without scrolling or reaching child views.
     */
    var allowScroll = true

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (allowScroll) {
            if (ev?.action == MotionEvent.ACTION_DOWN) {
                // On press, stops the grandparent from intercepting so this view receives the
                // gesture.
                parent.parent.requestDisallowInterceptTouchEvent(true)
            } else if (ev?.action == MotionEvent.ACTION_MOVE && ev.y > lastTouchY) {
                // At the top, example y from 100 to 120: the ancestor may intercept again and this
                // event is not dispatched here.
                if (!canScrollVertically(-1)) {
                    parent.parent.requestDisallowInterceptTouchEvent(false)
                    return false
                }
            }
            // A null event records 0.
            lastTouchY = ev?.y ?: 0f
            return super.dispatchTouchEvent(ev)
        } else {
            return true
        }
    }
}
