/*
 * Card container that runs CardAnimUtils press and release animations on touch when
 * CardAnimUtils.isSupportCardPressFeedback is set. It also carries exposure bookkeeping for
 * IExposureBindData: a position, an exposure time and a payload returned by exposureBindData().
 * Every event is still passed on to ConstraintLayout, so the feedback never consumes touches.
 */
package com.hihonor.contentcard.myhealth.presentation.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.contentcard.cardbase.exposure.IExposureBindData
import com.hihonor.contentcard.cardbase.uitls.CardAnimUtils

class HealthCardContainerConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IExposureBindData {

    override var position: Int = 0
    override var exposureTime: Long = 0L
    /**
     * Set by callers and handed back unchanged by exposureBindData(); it is null until set.
     */
    var exposureBindData: Any? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (CardAnimUtils.isSupportCardPressFeedback) {
            handleTouchFeedback(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun handleTouchFeedback(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                CardAnimUtils.animatorDown(this)
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                CardAnimUtils.animatorUp(this)
            }
        }
    }

    override fun exposureBindData(): Any? {
        return exposureBindData
    }
}
