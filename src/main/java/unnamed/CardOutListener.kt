/*
 * Relays each end event of the card-out animator set into AnimEndCallback.onAnimEnd. CardAnimator
 * removes it before cancel, which would otherwise report an end too.
 */
package unnamed

import android.animation.Animator

class CardOutListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        callback.onAnimEnd()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    private val callback: AnimEndCallback

    constructor(instance: AnimEndCallback) {
        this.callback = instance
    }
}
