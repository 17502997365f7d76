/*
 * An image view that gives press feedback by scaling itself. A touch down animates scaleX and
 * scaleY to 0.9 over 250 ms, and a release or cancel animates them back to 1.0. Only one
 * AnimatorSet is kept. Each phase starts from the current scale, so an early release grows back
 * smoothly from partway through the shrink.
 */
package com.hihonor.servicecardcenter.feature.recommendcard.presentation.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class IconImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs, 0) {


    private var pressAnimator = AnimatorSet()
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN ->{
                // Cancel the previous AnimatorSet before replacing it, so a release during the press
                // animation does not run against it.
                pressAnimator.cancel()
                pressAnimator = AnimatorSet()
                // The scaleX argument reads the view's current property, because the local val is
                // not yet in scope in its own initializer.
                val scaleX = ObjectAnimator.ofFloat(this, "scaleX", scaleX, 0.9f)
                val scaleY = ObjectAnimator.ofFloat(this, "scaleY", scaleY, 0.9f)
                pressAnimator.play(scaleX).with(scaleY)
                pressAnimator.duration = 250
                pressAnimator.start()
            }

            MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL ->{
                pressAnimator.cancel()
                pressAnimator = AnimatorSet()
                val scaleX = ObjectAnimator.ofFloat(this, "scaleX", scaleX, 1.0f)
                val scaleY = ObjectAnimator.ofFloat(this, "scaleY", scaleY, 1.0f)
                pressAnimator.play(scaleX).with(scaleY)
                pressAnimator.duration = 250
                pressAnimator.start()
            }

        }
        // Touch dispatch still goes through super, so click handling is unaffected by the
        // animation.
        return super.dispatchTouchEvent(event)

    }
}
