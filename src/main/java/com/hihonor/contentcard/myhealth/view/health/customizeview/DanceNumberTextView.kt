/*
 * Shows an integer counting from one value to another as text. A ValueAnimator drives it and is
 * kept in one field, so a new run, an explicit stop or detaching from the window can cancel the
 * previous run. Each frame writes the animated value, and a completion listener writes the exact
 * end value.
 */
package com.hihonor.contentcard.myhealth.view.health.customizeview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.hihonor.servicecore.utils.Logger

class DanceNumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Holds the current animation. stopAnimation clears it to null, but a finished run stays here
     * until the next animateNumber replaces it.
     */
    private var animator: ValueAnimator? = null

    fun animateNumber(startNum: Int, endNum: Int, duration: Int) {
        if (animator != null && animator!!.isRunning) {
            stopAnimation()
        }
        try {
            Logger.d(TAG, "startNum = %s --- endNum = %s", startNum, endNum)
            // Equal values return without touching the text, even though any running animation has
            // already been stopped above.
            if (startNum == endNum) return

            animator = ValueAnimator.ofInt(startNum, endNum)
            animator?.run {
                interpolator = LinearInterpolator()
                this.duration = duration.toLong()
                // Frames are linear ints, so animating 0 to 100 over 1000 ms shows about "50" at
                // 500 ms.
                addUpdateListener { valueAnimator: ValueAnimator ->
                    updateText(
                        this@DanceNumberTextView, valueAnimator
                    )
                }
                // Writes the exact end value on completion. stopAnimation removes this listener
                // before cancelling, so a stopped run keeps its last shown frame.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(anim: Animator) {
                        this@DanceNumberTextView.text = endNum.toString()
                    }
                })

                this.start()
            }
        } catch (e: Exception) {
            // Any failure skips the animation and shows the end value directly; for example,
            // ValueAnimator rejects a negative duration.
            this.text = endNum.toString()
            Logger.d(TAG, "NumberFormatException = %S", e.message)
        }
    }

    companion object {
        private const val TAG = "DanceNumberTextView"

        private fun updateText(numberView: DanceNumberTextView, valueAnimator: ValueAnimator) {
            val value = valueAnimator.animatedValue.toString()
            Logger.d(TAG, "value = %s", value)
            numberView.text = value
        }
    }

    fun stopAnimation() {
        animator?.let {
            Logger.d(TAG, "stopAnimation")
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
            animator = null
        }
    }

    /**
     * Cancels the run so it no longer updates a view that has left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

}
