/*
 * Reports each down to SdkStateHolder.sessionManager's onUserTouch while delegate is true, then
 * dispatches every event normally, so it observes touches without consuming them.
 */
package com.hihonor.feed.widget.nested

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.hihonor.servicecore.utils.Logger
import unnamed.SdkStateHolder

class NestedNoticeViewContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * When false, downs are not reported; dispatch is unchanged either way.
     */
    var delegate = true

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN && delegate) {
            SdkStateHolder.sessionManager?.onUserTouch()
            Logger.d("dispatchTouchEvent ACTION_DOWN")
        }
        return super.dispatchTouchEvent(ev)
    }
}
