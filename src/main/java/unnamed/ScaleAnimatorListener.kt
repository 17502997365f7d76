/*
 * Adapts an optional no-argument callback to Animator events, invoking it on end and ignoring
 * start, cancel and repeat.
 */
package unnamed

import android.animation.Animator

class ScaleAnimatorListener(
    private val onEnd: (() -> Unit)?
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        onEnd?.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
