/*
 * Forwards an Animator's start, end and cancel events to an optional AnimationCallback2, doing
 * nothing when the callback is null; repeat events are dropped.
 */
package unnamed

import android.animation.Animator

class AnimatorCallbackListener(
    private val callback: AnimationCallback2?
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        callback?.onAnimationStart()
    }

    override fun onAnimationEnd(animation: Animator) {
        callback?.onAnimationEnd()
    }

    override fun onAnimationCancel(animation: Animator) {
        callback?.onAnimationCancel()
    }

    override fun onAnimationRepeat(animation: Animator) {
        // 不需要实现
    }
}
