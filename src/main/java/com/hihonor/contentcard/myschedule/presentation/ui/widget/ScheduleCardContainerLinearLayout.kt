/*
 * A LinearLayout twin of ScheduleCardContainerFrameLayout: a card container whose constructors all
 * install a rounded, clipping outline. Touch events pass through dispatchTouchEvent, which runs
 * the press or release animation via CardAnimUtils before normal dispatch when press feedback is
 * supported. The exposureBindData field is an untyped payload exposed through IExposureBindData.
 */
package com.hihonor.contentcard.myschedule.presentation.ui.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import com.hihonor.contentcard.cardbase.exposure.IExposureBindData
import com.hihonor.contentcard.cardbase.uitls.CardAnimUtils
import com.hihonor.uikit.hwresources.R

class ScheduleCardContainerLinearLayout : LinearLayout, IExposureBindData {
    /**
     * Lazy, so the dimension is first resolved when the outline provider asks for it.
     */
    private val radius by lazy {
        context.resources.getDimensionPixelOffset(R.dimen.magic_corner_radius_mediums).toFloat()
    }
    override var position: Int = 0
    override var exposureTime: Long = 0
    /**
     * Returned unchanged by exposureBindData(); nothing in this class reads or writes it.
     */
    var exposureBindData: Any? = null
    constructor(context: Context) : super(context) {
        setupOutline()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupOutline()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupOutline()
    }


    /**
     * DOWN starts the pressed animation, and UP or CANCEL starts the release; any other action is
     * ignored.
     */
    fun animateTouch(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                CardAnimUtils.animatorDown(this)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                CardAnimUtils.animatorUp(this)
            }
        }
    }

    /**
     * Background alpha 0–255 is mapped to 0–1, e.g. 255 gives 1, while a missing background gives
     * 0.
     */
    fun setupOutline() {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, width, height, radius)
                // The outline takes on the background's transparency
                if (view.background != null) {
                    outline.alpha = view.background.alpha / 255.0f
                } else {
                    outline.alpha = 0f
                }
            }
        }
        // Clips child drawing to the rounded rectangle, not just the shadow.
        clipToOutline = true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs before super so the animation is not skipped when a child handles the touch; the
        // return value comes from super.
        if (CardAnimUtils.isSupportCardPressFeedback) {
            animateTouch(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun exposureBindData(): Any? {
        return exposureBindData
    }
}
