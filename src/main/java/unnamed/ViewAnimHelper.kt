/*
 * Enter and exit animations for a view. Entering scales up from 0.6 while fading in. Exiting fades
 * out and then hides the view. Both use a 250 ms AnimatorSet with the fade interpolator, and their
 * listeners leave the view in a settled state on end or cancel.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

object ViewAnimHelper {
    val SCALE_PROPERTY = ScaleXProperty("scale")
    val ALPHA_PROPERTY = AlphaProperty("alpha")

    /**
     * 播放进入动画
     *
     * @param targetView 目标view
     */
    fun playEnterAnim(targetView: View) {
        val scaleAnim =
            ObjectAnimator.ofFloat(
                targetView, SCALE_PROPERTY,
                *floatArrayOf(
                    0.6f,
                    1.0f
                )
            )
        val alphaAnim =
            ObjectAnimator.ofFloat(
                targetView, ALPHA_PROPERTY,
                *floatArrayOf(0.0f, 1.0f)
            )
        val animatorSet = AnimatorSet()
        animatorSet.addListener(ShowAnimListener(targetView))
        animatorSet.playTogether(scaleAnim, alphaAnim)
        animatorSet.interpolator = AnimConfig.getFadeInterpolator()
        // The set's duration and interpolator apply to each child animator, so scale and alpha
        // both run 250 ms.
        animatorSet.duration = 250L
        animatorSet.start()
    }

    /**
     * 退出动画
     *
     * @param targetView 目标view
     */
    fun playExitAnim(targetView: View) {
        // The fade always starts from alpha 1, whatever the view's current alpha is.
        val animator =
            ObjectAnimator.ofFloat(
                targetView, ALPHA_PROPERTY,
                1.0f, 0.0f
            )
        val mFadeHideAnimSet = AnimatorSet()
        mFadeHideAnimSet.playTogether(animator)
        mFadeHideAnimSet.addListener(HideAnimListener(targetView))
        mFadeHideAnimSet.interpolator = AnimConfig.getFadeInterpolator()
        mFadeHideAnimSet.duration = 250L
        mFadeHideAnimSet.start()
    }
}
