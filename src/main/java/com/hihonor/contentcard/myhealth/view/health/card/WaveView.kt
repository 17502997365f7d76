/*
 * Lottie view that slides vertically: animateOffset animates translationY from the last target
 * offset to a new one, converting dp to pixels, and plays the Lottie animation unless the duration
 * is zero. stopAnimation detaches the running animator. The offset field holds the last requested
 * target in dp and is updated before the animation runs, so the next call starts from that target
 * even if this one was cut short.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger

internal class WaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {
    private var animator: ValueAnimator? = null
    private var offset = 0f

    class WaveViewAnimatorListener(
        private val endCallback: ((Boolean) -> Unit)?,
        private val cancelCallback: ((Boolean) -> Unit)?
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {}

        override fun onAnimationEnd(animator: Animator) {
            endCallback?.invoke(true)
        }

        override fun onAnimationCancel(animator: Animator) {
            cancelCallback?.invoke(true)
        }

        override fun onAnimationRepeat(animator: Animator) {}
    }

    fun animateOffset(offset: Float, duration: Long, cb: ((Boolean) -> Unit)?) {
        Logger.d(
            TAG,
            "setOffset offset = %s --- oldOffset = %s",
            offset, this.offset
        )
        // Cancelling an earlier run makes Android call its onAnimationCancel and then
        // onAnimationEnd, so the previous callback receives true twice.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(
            DensityUtils.dp2px(this.offset).toFloat(), DensityUtils.dp2px(offset).toFloat()
        )
        this.offset = offset
        animator?.duration = duration
        animator?.addUpdateListener { animator ->
            val value = animator.animatedValue as Float
            Logger.d(TAG, "setOffset value = %s", value)
            this.translationY = value
        }
        // The same callback serves for both end and cancel and always receives true, so callers
        // cannot tell the two outcomes apart.
        animator?.addListener(WaveViewAnimatorListener(cb, cb))
        animator?.start()
        // With a zero duration the view only jumps to the new offset, without Lottie playback.
        if (duration != 0L) {
            playAnimation()
        }
    }

    fun stopAnimation() {
        val cache = animator ?: return
        Logger.d(TAG, "stopAnimation")
        // Listeners are removed before cancel so the caller's callback is not invoked when the
        // animation is stopped this way.
        cache.removeAllUpdateListeners()
        cache.removeAllListeners()
        cache.cancel()
        animator = null
    }

    companion object {
        private const val TAG = "WaveView"
    }
}
