/*
 * Shrinks a rounded image while a touch is held and grows it back on release or cancel. The
 * animation is handed to ScaleAnimationHelper, using the view's current scales as starting points.
 */
package com.hihonor.servicecore.recommendcard.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView
import unnamed.ScaleAnimationHelper

/**
 * Custom view that adds scale animations on press/release states
 */
class IconImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedImageView(context, attrs, defStyleAttr) {

    /**
     * The animation starts before the event is passed on, and the result from super is returned
     * unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> animatePress()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> animateRelease()
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Sets the scale straight to 1 after the helper reset, so a view left mid-press ends at full
     * size without animating.
     */
    fun resetScale() {
        ScaleAnimationHelper.reset()
        // Force scales to 1.0f immediately
        this.scaleX = 1f
        this.scaleY = 1f
    }

    fun animatePress() {
        ScaleAnimationHelper.scaleDown(this, "scaleX", this.scaleX, "scaleY", this.scaleY)
    }

    fun animateRelease() {
        ScaleAnimationHelper.scaleUp(this, "scaleX", this.scaleX, "scaleY", this.scaleY)
    }
}
