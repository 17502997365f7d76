/*
 * Starts a ripple on the view when its animation starts, not when it ends, passing along whether
 * ViewParentUtils reports a parent. The other callbacks do nothing.
 */
package unnamed

import android.animation.Animator
import android.view.View

class RippleEndListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        val hasParent = ViewParentUtils.hasParent(view)
        RippleAnimUtil.startRipple(view, hasParent)
    }

    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
