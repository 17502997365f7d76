/*
 * Swaps the card inside a PlaceHolderView with a 250 ms cross-fade and returns the running
 * animator, or null when no animation is needed. The new view is added under the old one fully
 * transparent, and a ValueAnimator lowers the old view's alpha as it raises the new one's. On end
 * or cancel, a shared cleanup removes every child except the new view and Lottie views, then makes
 * the new view fully opaque.
 */
package com.hihonor.contentcard.cardbase.uitls

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.view.children
import com.airbnb.lottie.LottieAnimationView
import com.hihonor.contentcard.cardbase.ui.PlaceHolderView
import com.hihonor.servicecore.utils.Logger

object CardSwitchUtil {

    private const val TAG = "CardSwitchUtil"

    // 动画时长
    private const val CARD_SWITCH_DURATION = 250L

    // 加减速曲线插值器对应控制点坐标
    private const val FAST_OUT_SLOW_IN_CONTROL_X1 = 0.4f
    private const val FAST_OUT_SLOW_IN_CONTROL_Y1 = 0.0f
    private const val FAST_OUT_SLOW_IN_CONTROL_X2 = 0.4f
    private const val FAST_OUT_SLOW_IN_CONTROL_Y2 = 1.0f

    /**
     * A cubic Bézier from (0,0) to (1,1) with control points (0.4,0) and (0.4,1), which starts
     * slowly, speeds up through the middle and slows at the end.
     */
    private val animInterpolator by lazy {
        PathInterpolatorCompat.create(
            FAST_OUT_SLOW_IN_CONTROL_X1,
            FAST_OUT_SLOW_IN_CONTROL_Y1,
            FAST_OUT_SLOW_IN_CONTROL_X2,
            FAST_OUT_SLOW_IN_CONTROL_Y2
        )
    }

    fun replaceViewWithAnim(container: PlaceHolderView, view: View?): Animator? {
        val oldView = container.getInnerCard()
        (view?.parent as? ViewGroup)?.removeView(view)

        // Animation runs only when a different card is already shown and a new view is given;
        // otherwise replaceInnerCard handles it.
        if (oldView != null && view != null && oldView != view) {
            // Index 0 places the new view below the old one, so the old card fades out over it.
            container.addView(view, 0)
            view.alpha = 0f // 新添加的view藏起来，等动画渐入
            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = CARD_SWITCH_DURATION
                interpolator = animInterpolator
            }
            animator.addUpdateListener {
                val value = it.animatedValue as Float
                // At value 0.3 the old view is at alpha 0.7 and the new view at 0.3.
                oldView.alpha = 1.0f - value
                view.alpha = value
            }
            val endOrCancelRunnable = {
                // 移除除新卡片和Lottie动画以外的子View
                container.children.toList().forEach { child ->
                    if (child != view && child !is LottieAnimationView) {
                        container.removeView(child)
                    }
                }

                // 恢复新卡片的透明度
                view.alpha = 1f
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    endOrCancelRunnable()
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Cleanup also runs on cancel, so a cancelled swap still leaves only the new
                    // card, fully opaque.
                    endOrCancelRunnable()
                    // 如果出现了动画被取消的情况，请检查此时消失的卡片什么类型
                    Logger.d(TAG, "animator is cancel, hash=${animator.hashCode()}")
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
            animator.start()
            return animator
        } else {
            container.replaceInnerCard(view)
        }
        return null
    }
}
