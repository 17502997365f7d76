/*
 * Logging-only listener set on the AnimatorSet built in
 * PermanentAnimatorHelper.playPressLeaveRippleAnim. It records start, end, cancel and repeat of
 * the whole two-stage sequence under the PermanentAnimatorHelper tag and does not touch the view.
 */
package unnamed

import android.animation.Animator
import com.hihonor.servicecore.utils.Logger

class RippleLogListener : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        Logger.d(
            "PermanentAnimatorHelper",
            "PermanentAnimatorHelper startItemPressLeaveAnimWithRipple onAnimationStart"
        )
    }

    override fun onAnimationEnd(animator: Animator) {
        Logger.d(
            "PermanentAnimatorHelper",
            "PermanentAnimatorHelper startItemPressLeaveAnimWithRipple onAnimationEnd"
        )
    }

    override fun onAnimationCancel(animator: Animator) {
        Logger.d(
            "PermanentAnimatorHelper",
            "PermanentAnimatorHelper startItemPressLeaveAnimWithRipple onAnimationCancel"
        )
    }

    override fun onAnimationRepeat(animator: Animator) {
        Logger.d(
            "PermanentAnimatorHelper",
            "PermanentAnimatorHelper startItemPressLeaveAnimWithRipple onAnimationRepeat"
        )
    }
}
