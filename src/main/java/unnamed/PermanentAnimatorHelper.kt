/*
 * Scale animations for press feedback on a view, all driven through SCALE_PROPERTY with
 * ObjectAnimator. playPressBounce goes from a slightly smaller to a slightly larger scale.
 * playPressLeaveAnim returns from the current scaleX to a target. playPressLeaveRippleAnim chains
 * a shrink to 0.9 with a return to 1.0 that starts a ripple. The last two read scaleX at call
 * time, so they continue from wherever an earlier animation left the view.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.Logger

object PermanentAnimatorHelper {
    private const val TAG = "PermanentAnimatorHelper"
    val SCALE_PROPERTY = ScaleXProperty2("scale")

    /**
     * 播放按下动画
     *
     * @param targetView 目标view
     */
    fun playPressBounce(targetView: View) {
        // Scales come from the view width plus or minus the ui_12_dip pixel size. For example,
        // width 200 and 20 px give 220/200 = 1.1 and 180/200 = 0.9. Without a global context the
        // offset is 0 and both scales are 1. This needs a laid-out view with a non-zero width.
        val startScaleValue =
            (targetView.width +
                    (
                        AppContext.getGlobalContext()?.getResources()
                            ?.getDimensionPixelSize(R.dimen.ui_12_dip) ?: 0
                        )) / targetView.width.toFloat()
        val lastScaleValue =
            (targetView.width -
                    (
                        AppContext.getGlobalContext()?.getResources()
                            ?.getDimensionPixelSize(R.dimen.ui_12_dip) ?: 0
                        )) / targetView.width.toFloat()
        // Runs from the smaller to the larger scale over 200 ms with the bounce interpolator.
        val anim =
            ObjectAnimator.ofFloat(
                targetView,
                SCALE_PROPERTY, *floatArrayOf(lastScaleValue, startScaleValue)
            ).setDuration(
                200L
            )
        anim.interpolator = AnimConfig.getBounceInterpolator()
        anim.start()
    }

    /**
     * 播放down 到 up 缩放中间态动画
     *
     * @param targetView 目标view
     */
    fun playPressLeaveAnim(targetView: View, toScale: Float = 1f) {
        // Starting from the current scaleX avoids a jump if a press animation is still part-way
        // through.
        val lastScaleValue = targetView.getScaleX()
        Logger.d(
            TAG,
            "PermanentAnimatorHelper startItemPressLeaveAnim(get)------>: $lastScaleValue"
        )
        val animator =
            ObjectAnimator.ofFloat(
                targetView,
                SCALE_PROPERTY,
                *floatArrayOf(lastScaleValue, toScale)
            ).setDuration(
                250L
            )
        animator.removeAllListeners()
        animator.interpolator = AnimConfig.getPressLeaveInterpolator()
        animator.addListener(PressLeaveLogListener())
        animator.start()
    }

    /**
     * 播放down 到 up 缩放中间态动画
     *
     * @param targetView 目标view
     */
    fun playPressLeaveRippleAnim(targetView: View, rippleTime: Long) {
        val lastScaleValue = targetView.getScaleX()
        Logger.d(
            TAG,
            "PermanentAnimatorHelper startItemPressLeaveAnimWithRipple lastScaleValue=%s " +
                "duration=%s",
            lastScaleValue,
            rippleTime
        )

        // 先播down 到 up缩放中间态动画
        val duration1 = rippleTime
        // First stage: from the current scale to 0.9 over rippleTime, decelerating.
        val pressLeaveAnim =
            ObjectAnimator.ofFloat(
                targetView, SCALE_PROPERTY,
                *floatArrayOf(lastScaleValue, 0.9f)
            )
                .setDuration(duration1)

        pressLeaveAnim.interpolator = DecelerateInterpolator(1.5f)
        val duration2 = 300L
        val rippleAnim =
            ObjectAnimator.ofFloat(
                targetView, SCALE_PROPERTY,
                *floatArrayOf(
                    0.9f,
                    1.0f
                )
            )
                .setDuration(duration2)
        // RippleEndListener acts on start, so the ripple begins together with the return to 1.0.
        rippleAnim.addListener(RippleEndListener(targetView))
        rippleAnim.interpolator = AnimConfig.getRippleInterpolator()
        val set = AnimatorSet()
        // before() makes rippleAnim start after pressLeaveAnim ends. With rippleTime 100, the
        // whole set lasts 400 ms.
        set.play(pressLeaveAnim).before(rippleAnim)
        set.addListener(RippleLogListener())
        set.start()
    }
}
