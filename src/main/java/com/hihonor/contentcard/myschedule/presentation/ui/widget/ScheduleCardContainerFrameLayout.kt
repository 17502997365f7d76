/*
 * A FrameLayout card container that clips its children to a rounded outline and plays a press
 * animation on touch. Every constructor calls setupOutline, so the clipping outline is in place
 * however the view is inflated. dispatchTouchEvent runs animateTouch before normal dispatch, but
 * only when CardAnimUtils reports that press feedback is supported. The exposureBindData field is
 * handed back unchanged through the IExposureBindData interface.
 */
package com.hihonor.contentcard.myschedule.presentation.ui.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.hihonor.contentcard.cardbase.exposure.IExposureBindData
import com.hihonor.contentcard.cardbase.uitls.CardAnimUtils
import com.hihonor.uikit.hwresources.R

class ScheduleCardContainerFrameLayout : FrameLayout, IExposureBindData {
    /**
     * Lazy, so the resource is read on the first outline query and not during construction.
     */
    private val radius by lazy {
        context.resources.getDimensionPixelOffset(R.dimen.magic_corner_radius_mediums).toFloat()
    }
    override var position: Int = 0
    override var exposureTime: Long = 0
    /**
     * Opaque payload returned as is by exposureBindData(); the view never reads it.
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
     * Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are matched; MOVE and other actions leave the
     * animation state alone.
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
     * Outline alpha is background alpha over 255, so 128 gives about 0.5 and a null background
     * gives 0.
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
        // Without this the outline only shapes the shadow; with it, children are clipped to the
        // rounded corners.
        clipToOutline = true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Animating before super means feedback plays even when a child consumes the event, and
        // the dispatch result is unchanged.
        if (CardAnimUtils.isSupportCardPressFeedback) {
            animateTouch(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun exposureBindData(): Any? {
        return exposureBindData
    }
}
