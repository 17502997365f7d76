/*
 * Builds and starts scale and alpha animations on a single view for three cases: an item appearing
 * with focus, a focus pulse, and removal. The two shared property objects drive every animator
 * here. The two focus methods create and start their own AnimatorSet and pass its start, end and
 * cancel events to an AnimationCallback through private listeners. The remove method only fills in
 * a set that the caller passes in and starts later. Scale targets divide by the view's width, so
 * the view must already have a nonzero width.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.Logger

object FocusAnimationHelper {
    /**
     * Shared by every scale animator in this object; each animator supplies the target view.
     */
    val scaleProperty = ScaleXProperty2("scale")
    internal val alphaProperty = AlphaProperty2("alpha")

    // 进入播放动效，先放大，再缩小，最终恢复
    fun playAddItemFocus(view: View, callback: AnimationCallback) {
        // Overshoot factor is the width plus the ui_16_dip size, divided by the width. For
        // example, a width of 320 and a 32 px dimension give 352/320 = 1.1. Without resources it
        // falls back to 1.0.
        val scale =
            (view.width.toFloat() + (AppContext2.getGlobalContext().resources?.getDimensionPixelSize(
                R.dimen.ui_16_dip
            )?.toFloat() ?: 0f)) / view.width
        // Shrinks from the overshoot to 0.9 in 250 ms, then animTwo settles back to 1.0 in 300 ms.
        val animOne = ObjectAnimator.ofFloat(view, scaleProperty, scale, 0.9f).setDuration(250)
        val animTwo = ObjectAnimator.ofFloat(view, scaleProperty, 0.9f, 1.0f).setDuration(300)
        // The ripple starts when the settling stage begins, not when the whole set starts.
        animTwo.addListener(ViewStartListener(view))
        animTwo.setInterpolator(AnimInterpolators.addItemFocusInterpolator())
        val alphaAnim = ObjectAnimator.ofFloat(view, alphaProperty, 0f, 1.0f).setDuration(250)
        val addItemFocusAnimatorSet = AnimatorSet()
        // animOne runs before animTwo, and alphaAnim fades the view in alongside animOne, so the
        // entry lasts 550 ms in total.
        addItemFocusAnimatorSet.play(animOne).before(animTwo)
        addItemFocusAnimatorSet
            .playTogether(animOne, alphaAnim)
        // The same callback fills the end, cancel and start roles.
        addItemFocusAnimatorSet.addListener(
            AddItemFocusListener(
                callback,
                callback,
                callback
            )
        )
        addItemFocusAnimatorSet.start()
    }

    // 加焦脉冲动效
    fun playFocusPulse(view: View, callback: AnimationCallback) {
        // Pulse bounds sit symmetrically around 1.0. For example, a width of 300 with a 30 px
        // ui_12_dip gives 1.1 here and 0.9 for scaleSmall.
        val scaleLarge =
            (view.width.toFloat() + (AppContext2.getGlobalContext().resources?.getDimensionPixelSize(
                R.dimen.ui_12_dip
            )?.toFloat() ?: 0f)) / view.width
        val scaleSmall =
            (view.width.toFloat() - (AppContext2.getGlobalContext().resources?.getDimensionPixelSize(
                R.dimen.ui_12_dip
            )?.toFloat() ?: 0f)) / view.width
        val one =
            ObjectAnimator.ofFloat(view, scaleProperty, 1.0f, scaleLarge).setDuration(500)
        val two =
            ObjectAnimator.ofFloat(view, scaleProperty, scaleLarge, scaleSmall).setDuration(500)
        val three =
            ObjectAnimator.ofFloat(view, scaleProperty, scaleSmall, scaleLarge).setDuration(500)
        // The start and end values are the same, so this step holds the enlarged size for 1000 ms.
        val four =
            ObjectAnimator.ofFloat(view, scaleProperty, scaleLarge, scaleLarge).setDuration(1000)
        val five =
            ObjectAnimator.ofFloat(view, scaleProperty, scaleLarge, 1.0f).setDuration(500)
        val addItemFocusAnimatorSet = AnimatorSet()
        // An interpolator set on the AnimatorSet is applied to each of its child animators.
        addItemFocusAnimatorSet
            .setInterpolator(AnimInterpolators.focusPulseInterpolator())
        // Chains grow, shrink, grow, hold and return in sequence: 500 + 500 + 500 + 1000 + 500 =
        // 3000 ms in total.
        addItemFocusAnimatorSet.play(one).before(two)
        addItemFocusAnimatorSet.play(two).before(three)
        addItemFocusAnimatorSet.play(three).before(four)
        addItemFocusAnimatorSet.play(four).before(five)
        addItemFocusAnimatorSet.play(five).after(four)
        addItemFocusAnimatorSet.addListener(FocusListener(callback))
        addItemFocusAnimatorSet.start()
    }

    /**
     * Logs each phase and passes start, end and cancel to the callback; repeat is only logged.
     */
    private class FocusListener(private val callback: AnimationCallback) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            Logger.d(
                "FocusAndMainItemAnimationHelper",
                "PermanentAnimatorHelper startItemFocusAnim onAnimationStart"
            )
            callback.onAnimationStart()
        }

        override fun onAnimationEnd(animation: Animator) {
            Logger.d(
                "FocusAndMainItemAnimationHelper",
                "PermanentAnimatorHelper startItemFocusAnim onAnimationEnd"
            )
            callback.onAnimateComplete()
        }

        override fun onAnimationCancel(animation: Animator) {
            Logger.d(
                "FocusAndMainItemAnimationHelper",
                "PermanentAnimatorHelper startItemFocusAnim onAnimationCancel"
            )
            callback.onAnimateCancel()
        }

        override fun onAnimationRepeat(animation: Animator) {
            Logger.d(
                "FocusAndMainItemAnimationHelper",
                "PermanentAnimatorHelper startItemFocusAnim onAnimationRepeat"
            )
        }
    }

    /**
     * Only configures animatorSet and never starts it. When an item is in drag state, the set is
     * left unchanged and no listener is added.
     */
    fun playItemRemoveAnim(view: View, animatorSet: AnimatorSet, hasItemInDragState: Boolean) {
        Logger.d(
            "FocusAndMainItemAnimationHelper",
            "FocusAndMainItemAnimationHelper startItemRemoveAnim hasItemInDragState $hasItemInDragState"
        )
        // Scale is played unless the view's second child passes ViewParentUtils.isLinearLayout and
        // isVisibleView reports it as not visible; in that case only the fade runs.
        var resizeHandleVisible = true
        if (view is ViewGroup && view.childCount > 1) {
            val secondChild = view.getChildAt(1)
            if (ViewParentUtils.isLinearLayout(secondChild)) {
                resizeHandleVisible = ViewParentUtils.isVisibleView(secondChild)
            }
        }
        if (!hasItemInDragState) {
            val scaleAnim =  ObjectAnimator.ofFloat(view, scaleProperty, 1f, 0.6f)
            val alphaAnim = ObjectAnimator.ofFloat(view, alphaProperty, 1f, 0f)
            animatorSet.setInterpolator(AnimInterpolators.itemRemoveInterpolator())
            animatorSet.setDuration(250)
            if (resizeHandleVisible) {
                animatorSet.playTogether(scaleAnim, alphaAnim)
            } else {
                animatorSet.playTogether(alphaAnim)
            }
            // Restores scaleX and scaleY to 1.0 when the set ends, so the faded-out view is not
            // left shrunk to 0.6. A cancel leaves the scale as it was.
            animatorSet.addListener(ScaleResetListener(view))
        }
    }

    /**
     * Reacts only to start, triggering the ripple along with whether the view has a parent.
     */
    private class ViewStartListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            RippleAnimUtil.instance.startRipple(view, ViewParentUtils.hasParent(view))
        }

        override fun onAnimationEnd(animator: Animator) {
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }

    /**
     * Keeps separate callbacks for end, cancel and start, and calls one method on each.
     */
    private class AddItemFocusListener(
        private val endCallback: AnimationCallback,
        private val cancelCallback: AnimationCallback,
        private val startCallback: AnimationCallback
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            Logger.d(
                "FocusAndMainItemAnimationHelper",
                "PermanentAnimatorHelper startAddItemFocusAnim onAnimationStart"
            )
            startCallback.onAnimationStart()
        }

        override fun onAnimationEnd(animator: Animator) {
            Logger.d(
                "FocusAndMainItemAnimationHelper",
                "PermanentAnimatorHelper startAddItemFocusAnim onAnimationEnd"
            )
            endCallback.onAnimateComplete()
        }

        override fun onAnimationCancel(animator: Animator) {
            Logger.d(
                "FocusAndMainItemAnimationHelper",
                "PermanentAnimatorHelper startAddItemFocusAnim onAnimationCancel"
            )
            cancelCallback.onAnimateCancel()
        }

        override fun onAnimationRepeat(animator: Animator) {
            Logger.d(
                "FocusAndMainItemAnimationHelper",
                "PermanentAnimatorHelper startAddItemFocusAnim onAnimationRepeat"
            )
        }
    }

    private class ScaleResetListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            view.setScaleX(1.0f)
            view.setScaleY(1.0f)
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }
}
