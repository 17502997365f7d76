/*
 * Frame layout that records in touchWeb that a touch gesture began on it, then hands the event on
 * to the normal dispatch unchanged.
 */
package com.hihonor.feed.ui.weather.nested

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.hihonor.feed.ui.nested.NestedFrameLayout

class WebNestedFrameLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedFrameLayout(context, attr, defStyleAttr) {

    /**
     * Set to true on every ACTION_DOWN; nothing in this class sets it back to false.
     */
    var touchWeb = false
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.run {
            if (action == MotionEvent.ACTION_DOWN) {
                touchWeb = true
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
