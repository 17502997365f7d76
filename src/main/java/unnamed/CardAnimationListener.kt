package unnamed

import android.animation.AnimatorSet
import android.animation.ValueAnimator

/**
 * Implementations receive the animator set and the listener list to collect updates into.
 */
interface CardAnimationListener {
    /**
     * @desc 收集动画集合
     */
    public fun applyAnimatorUpdates(
        animatorSet: AnimatorSet,
        mAnimatorUpdateListenerList: java.util.ArrayList<ValueAnimator.AnimatorUpdateListener>,
    )
}
