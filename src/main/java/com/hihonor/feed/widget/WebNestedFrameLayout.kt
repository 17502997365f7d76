/*
 * Records that a touch sequence has begun inside this layout by setting a public flag on every
 * down event, then hands the event on unchanged to the nested scrolling parent. Visibility changes
 * are passed to an optional callback after the parent class handles them.
 */
package com.hihonor.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.hihonor.feed.widget.nested.NestedFrameLayout

class WebNestedFrameLayout
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedFrameLayout(context, attrs, defStyleAttr) {

    var visibilityListener: Function2<View?, Int, Unit>? = null

    // Set once a touch sequence starts inside this layout; cleared only by the owner.
    var touchInWeb = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN sets the flag, and later moves or ups leave it alone. A null event
        // never matches, so it sets nothing.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            touchInWeb = true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        visibilityListener?.invoke(changedView, visibility)
    }


}
