/*
 * Pulses a view twice, scaling it to 1.2 and back, but only when the popup scheduler allows it.
 * executeItemAnimation submits a NORMAL-policy PopupConfigInfo to PopupManager. If the callback
 * allows showing, it marks the popup shown, stops any pulse in progress, attaches a listener for
 * this run and starts the shared AnimatorSet. Otherwise it records a failure track and clears the
 * jump guide. The AnimatorSet is built once, at construction, and reused by every call. Each run's
 * listener reports end or cancel back to its popup through onResult, then removes every listener
 * so the next run starts clean.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.Logger

class PushItemAnimationHelper(private val targetView: View) {
    companion object {
        private const val TAG = "PushItemAnimationHelper"
    }
    /**
     * Declared before animatorSet because property initializers run in order, and buildAnimatorSet
     * reads this value while animatorSet is being initialized.
     */
    private val scaleProperty = ScaleProperty("scale")
    /**
     * Built once at construction, so the position values logged in buildAnimatorSet are the view's
     * values at that moment.
     */
    private val animatorSet = buildAnimatorSet()
    private val interpolator by lazy { AnimConfig.getInterpolator() }

    /**
     * Chains four 200 ms animators, giving 800 ms and the scale path 1 → 1.2 → 1 → 1.2 → 1. Each
     * animator gets its own interpolator from AnimConfig.
     */
    fun buildAnimatorSet(): AnimatorSet {
        val scaleUp1 = ObjectAnimator.ofFloat(targetView, scaleProperty, 1f, 1.2f).setDuration(200).apply {
            interpolator = AnimConfig.getInterpolator()
        }
        val scaleDown1 = ObjectAnimator.ofFloat(targetView, scaleProperty, 1.2f, 1f).setDuration(200).apply {
            interpolator = AnimConfig.getInterpolator()
        }
        val scaleUp2 = ObjectAnimator.ofFloat(targetView, scaleProperty, 1f, 1.2f).setDuration(200).apply {
            interpolator = AnimConfig.getInterpolator()
        }
        val scaleDown2 = ObjectAnimator.ofFloat(targetView, scaleProperty, 1.2f, 1f).setDuration(200).apply {
            interpolator = AnimConfig.getInterpolator()
        }

        Logger.d(TAG, "test buildAnimatorSet targetView x-> %s, targetView y-> %s", targetView.x, targetView.y)
        Logger.d(TAG, "test buildAnimatorSet targetView left-> %s, targetView right-> %s", targetView.left, targetView.right)
        return AnimatorSet().apply {
            playSequentially(scaleUp1, scaleDown1, scaleUp2, scaleDown2)
        }
    }

    /**
     * name is used only in log messages. The callbacks fire only when the popup is allowed to show
     * and the set starts or finishes normally.
     */
    fun executeItemAnimation(
        name: String = "",
        startCallback: (() -> Unit)? = null,
        endCallback: (() -> Unit)? = null
    ) {
        Logger.d(TAG, "executeItemAnimation -> %s", name)
        PopupManager.showPopup(
            PopupConfigInfo(SchedulePolicy.NORMAL, optionDialog = { callbackShow, popup ->
                Logger.i(TAG, "startAni pop check callbackShow = $callbackShow")
                if (callbackShow) {
                    popup?.onShow()
                    // Cancelling first lets the listener from any earlier run report onResult for
                    // its popup and clear itself before the new listener is added.
                    animatorSet.cancel()
                    val animatorListener = object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                            Logger.d(TAG, "serviceName: $name, animation start")
                            startCallback?.invoke()
                        }

                        override fun onAnimationEnd(animator: Animator) {
                            Logger.d(TAG, "serviceName: $name, animation end")
                            // Records a highlight success only on normal completion; a cancelled
                            // run skips both this and endCallback.
                            FastAppTrackHelper.getInstance().recordTrackHighLightSuccess()
                            endCallback?.invoke()
                            popup?.onResult()
                            // Removes the listener for this run so that a later start does not
                            // fire it again.
                            animatorSet.removeAllListeners()
                        }

                        override fun onAnimationCancel(animator: Animator) {
                            Logger.d(TAG, "serviceName: $name, animation cancel")
                            popup?.onResult()
                            animatorSet.removeAllListeners()
                        }

                        override fun onAnimationRepeat(animator: Animator) {

                        }

                    }

                    animatorSet.addListener(animatorListener)
                    animatorSet.start()
                } else {
                    // Taken when the scheduler refuses to show: records a failure with code "7"
                    // and clears the guide instead of animating.
                    FastAppTrackHelper.getInstance().recordTrackProcessFinishFail("7")
                    PushFastAppExposureUtil.clearGuideAfterJump()
                }


            })
        )
    }
}
