/*
 * Plays scale animations on item views for long press and for release, all through one shared
 * ScaleProperty. A long press animates from a shrunken scale to an enlarged one, each derived from
 * a 12dip resource. A plain release animates from the view's current scaleX back to 1.0. A release
 * with ripple first shrinks to 0.9 and then returns to 1.0, starting the ripple as the second
 * stage begins. The listeners only log, except the one that starts the ripple.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.Logger

internal object MineAnimatorHelper {

    private const val TAG = "MineAnimatorHelper"

    /**
     * One property instance is reused by every animator built here.
     */
    private val scaleProperty = ScaleProperty("scale")

    fun startItemLongClickEnLarge(itemView: View) {
        Logger.d(TAG, "startItemLongClickEnLarge")
        // Example: with a width of 200 px and 36 px for ui_12_dip, enlargeStart is 236/200 = 1.18
        // and enlargeEnd is 164/200 = 0.82. Without resources the offset is 0, so both values
        // become 1.0.
        val enlargeStart = (itemView.width.toFloat() + (AppContext.getGlobalContext().resources?.getDimensionPixelSize(
            R.dimen.ui_12_dip)?.toFloat() ?: 0f)) / itemView.width
        val enlargeEnd =
            (itemView.width.toFloat() - (AppContext.getGlobalContext().resources?.getDimensionPixelSize(
                R.dimen.ui_12_dip)?.toFloat() ?: 0f)) / itemView.width
        // The animation runs from enlargeEnd to enlargeStart, which in the example is 0.82 up to
        // 1.18 over 200 ms.
        val animator = ObjectAnimator.ofFloat(
            itemView, scaleProperty, enlargeEnd, enlargeStart
        ).setDuration(200L)
        animator.interpolator = AnimInterpolators.enlargeInterpolator
        animator.start()
    }

    // 松开时缩放恢复到1.0
    fun startItemPressLeaveAnim(itemView: View) {
        // Starting from the current scaleX lets a release pick up wherever an earlier animation
        // left the view, for example 1.18, and go back to 1.0 over 250 ms.
        val lastScaleValue = itemView.scaleX
        Logger.d(TAG, "startItemPressLeaveAnim(get)------>: $lastScaleValue")
        val animator = ObjectAnimator.ofFloat(
            itemView, scaleProperty, lastScaleValue, 1.0f
        ).setDuration(250L)
        animator.removeAllListeners()
        animator.interpolator = AnimInterpolators.pressLeaveInterpolator
        animator.addListener(PressLeaveListener())
        animator.start()
    }

    // 先缩小到0.9，再带水波纹恢复到1.0
    fun startItemPressLeaveAnimWithRipple(itemView: View, delay: Long) {
        // delay is used as the duration of the shrink stage. Example: a delay of 100 gives 100 ms
        // down to 0.9, then 300 ms up to 1.0, for 400 ms in total.
        val lastScaleValue = itemView.scaleX
        Logger.d(
            TAG,
            "startItemPressLeaveAnimWithRipple lastScaleValue=%s duration=%s",
            lastScaleValue, delay
        )
        val animatorNormal = ObjectAnimator.ofFloat(
            itemView, scaleProperty, lastScaleValue, 0.9f
        ).setDuration(delay)
        animatorNormal.interpolator = DecelerateInterpolator(1.5f)
        val animatorRipple = ObjectAnimator.ofFloat(
            itemView, scaleProperty, 0.9f, 1.0f
        ).setDuration(300L)
        // The ripple starts when the second animator starts, so it appears only once the shrink to
        // 0.9 is done.
        animatorRipple.addListener(RippleStartListener(itemView))
        animatorRipple.interpolator = AnimInterpolators.rippleInterpolator
        val set = AnimatorSet()
        // before() makes the two stages run one after the other, so the second stage always begins
        // at 0.9.
        set.play(animatorNormal).before(animatorRipple)
        set.addListener(PressLeaveRippleListener())
        set.start()
    }

    /**
     * The ripple is told whether the view currently has a parent.
     */
    private class RippleStartListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            RippleAnimUtil.startRipple(view, ViewParentUtils.hasParent(view))
        }

        override fun onAnimationEnd(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    private class PressLeaveRippleListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            Logger.d(TAG, "startItemPressLeaveAnimWithRipple onAnimationStart")
        }

        override fun onAnimationEnd(animation: Animator) {
            Logger.d(TAG, "startItemPressLeaveAnimWithRipple onAnimationEnd")
        }

        override fun onAnimationCancel(animation: Animator) {
            Logger.d(TAG, "startItemPressLeaveAnimWithRipple onAnimationCancel")
        }

        override fun onAnimationRepeat(animation: Animator) {
            Logger.d(TAG, "startItemPressLeaveAnimWithRipple onAnimationRepeat")
        }
    }

    private class PressLeaveListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            Logger.d(TAG, "startItemPressLeaveAnim onAnimationStart")
        }

        override fun onAnimationEnd(animation: Animator) {
            Logger.d(TAG, "startItemPressLeaveAnim onAnimationEnd")
        }

        override fun onAnimationCancel(animation: Animator) {
            Logger.d(TAG, "startItemPressLeaveAnim onAnimationCancel")
        }

        override fun onAnimationRepeat(animation: Animator) {
            Logger.d(TAG, "startItemPressLeaveAnim onAnimationRepeat")
        }
    }
}
