/*
 * Plays an entry animation on an AppStackView2 badge. An ObjectAnimator drives the custom
 * BADGE_SCALE property from 0.2 to 1 over 200 ms with a linear-out-slow-in curve. Each frame
 * writes the scale and an animation flag into the view, then requests a redraw. The view is made
 * invisible before the animator starts, and the listener's onAnimationStart makes it visible
 * again, so it first appears at the small starting scale.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.util.Property
import android.view.View
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.hihonor.magiclibrary.home.presentation.ui.folder.AppStackView2
import com.hihonor.servicecore.utils.Logger

/**
 * AppStackView 动画处理类。
 * 处理角标的动画过程。
 *
 */
object AppStackAnimator {
    private const val TAG = "AppStackViewAnimatorHelper"

    // 动画属性。
    private val BADGE_SCALE: Property<AppStackView2, Float> =
        object : Property<AppStackView2, Float>(
            Float::class.java,
            "badgeScale",
        ) {
            override fun get(appStackView: AppStackView2): Float? = appStackView.getMScale()

            override fun set(
                appStackView: AppStackView2,
                value: Float?,
            ) {
                // A null value leaves the scale and flag unchanged but still redraws. A value
                // below 1 marks the view as animating, so the final frame at 1f clears the flag.
                value?.let {
                    appStackView.setNeedAnimation(it < 1f)
                    appStackView.setMScale(it)
                }
                appStackView.postInvalidate()
            }
        }

    /**
     * 执行动画播放。
     *
     * @param appStackView 应用堆叠图组件实例。
     * @return 是否播放入场动画。
     */
    fun playEntryAnimation(appStackView: AppStackView2): Boolean {
        // Stays hidden until the listener's onAnimationStart shows it.
        appStackView.setVisibility(View.INVISIBLE)
        val animator = ObjectAnimator.ofFloat(appStackView, BADGE_SCALE, 0.2f, 1f)
        animator.setInterpolator(LinearOutSlowInInterpolator())
        val animatorListener = AppStackAnimatorListener(appStackView)
        animator.addListener(animatorListener)
        animator.setDuration(200L).start()
        // Returns true in every case, because the animation is started unconditionally.
        return true
    }

    /**
     * AppStackViewAnimatorHelper 监听器对象。
     */
    class AppStackAnimatorListener(
        private val appStackView: AppStackView2,
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            Logger.d(TAG, "onAnimationStart")
            appStackView.setVisibility(View.VISIBLE)
        }

        override fun onAnimationEnd(animation: Animator) {
            Logger.d(TAG, "onAnimationEnd")
        }

        override fun onAnimationCancel(animation: Animator) {
            Logger.d(TAG, "onAnimationCancel")
        }

        override fun onAnimationRepeat(animation: Animator) {
            Logger.d(TAG, "onAnimationRepeat")
        }
    }
}
