/*
 * Listener that PermanentAnimatorHelper.playPressLeaveAnim attaches to its animator. It only logs
 * each lifecycle event (start, end, cancel and repeat) under the PermanentAnimatorHelper tag. It
 * changes no view state and holds no fields.
 */
package unnamed

import android.animation.Animator
import com.hihonor.servicecore.utils.Logger

class PressLeaveLogListener : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        Logger.d(
            "PermanentAnimatorHelper",
            "PermanentAnimatorHelper startItemPressLeaveAnim onAnimationStart"
        )
    }

    override fun onAnimationEnd(animator: Animator) {
        Logger.d(
            "PermanentAnimatorHelper",
            "PermanentAnimatorHelper startItemPressLeaveAnim onAnimationEnd"
        )
    }

    override fun onAnimationCancel(animator: Animator) {
        Logger.d(
            "PermanentAnimatorHelper",
            "PermanentAnimatorHelper startItemPressLeaveAnim onAnimationCancel"
        )
    }

    override fun onAnimationRepeat(animator: Animator) {
        Logger.d(
            "PermanentAnimatorHelper",
            "PermanentAnimatorHelper startItemPressLeaveAnim onAnimationRepeat"
        )
    }
}
