/*
 * This singleton runs card press, focus and removal effects by animating views through the shared
 * scaleProperty and alphaProperty with path-interpolator easing. Most methods build and start
 * their own animators and report start, end and cancel to the caller's AnimateCompleteCallback.
 * The long-press shrink records its AnimatorSet and its latest scale per view in two maps. It
 * clears both when that recorded set ends. startItemRemoveAnim starts nothing: it only fills the
 * AnimatorSet it is given, and the caller has to start that set.
 */
package com.hihonor.intelligent.feature.permanent.presentation.card.helper

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.core.view.animation.PathInterpolatorCompat
import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.card.AnimateCompleteCallback
import com.hihonor.intelligent.contract.card.IPermanentAnimatorHelper
import com.hihonor.intelligent.feature.permanent.presentation.HonorCardViewRoot
import com.hihonor.servicecore.utils.LogUtils
import unnamed.AlphaProperty
import unnamed.ScaleProperty
import unnamed.appContext

/**
 * 封装View动画效果
 *
 */
object PermanentAnimatorHelper : IPermanentAnimatorHelper {
    private val scaleProperty: ScaleProperty = ScaleProperty()
    private val alphaProperty: AlphaProperty = AlphaProperty()

    private const val DURATION_DECREASE: Long = 250L
    private const val DURATION_INCREASE: Long = 200L
    private const val DURATION_DEFAULT_REMOVE: Long = 120L

    private const val SCALE_NORMAL = 1.0f
    private const val SCALE_DELETE = 0.6f
    private const val SCALE_DECREASE = 0.95f

    /**
     * Latest scale value reached by the long-press shrink for each view. It is rewritten on every
     * animation frame and removed together with the view's entry in viewAnimatorSetMap.
     */
    private val viewScaleValueMap: HashMap<View, Float> by lazy {
        HashMap<View, Float>()
    }

    private const val ALPHA_NORMAL = 1.0f
    private const val ALPHA_DELETE = 0.0f

    /**
     * 频闪动画及时长
     *
     */
    private const val DURATION_FOCUS: Long = 500L
    private const val DURATION_FOCUS_INTERVAL: Long = 1000L

    /**
     * Most recent long-press AnimatorSet per view. A second long press on the same view overwrites
     * the entry, so the earlier set's end callback no longer matches it and skips cleanup.
     */
    private val viewAnimatorSetMap: HashMap<View, AnimatorSet> by lazy {
        HashMap<View, AnimatorSet>()
    }

    override fun startItemFocusAnim(view: View, callback: AnimateCompleteCallback) {
        // The view needs a nonzero width, or these ratios are not finite. Example: width 300 px
        // and ui_12_dip resolving to 36 px give maxScale (300+36)/300 = 1.12 and minScale
        // (300-36)/300 = 0.88. If resources is null the offset is 0, so both ratios are 1.0 and
        // the pulse does not move.
        val maxScale = (view.width.toFloat() + (appContext.resources?.getDimensionPixelSize(
            R.dimen.ui_12_dip
        ) ?: 0).toFloat()) / view.width

        val minScale = (view.width.toFloat() - (appContext.resources?.getDimensionPixelSize(
            R.dimen.ui_12_dip
        ) ?: 0).toFloat()) / view.width

        // The pulse runs 1.0 to max, max to min, min to max, then holds at max for 1000 ms and
        // returns to 1.0. That is 4 × 500 + 1000 = 3000 ms in all.
        val set1 = ObjectAnimator.ofFloat(view, scaleProperty, SCALE_NORMAL, maxScale)
            .setDuration(DURATION_FOCUS)
        val set2 = ObjectAnimator.ofFloat(view, scaleProperty, maxScale, minScale)
            .setDuration(DURATION_FOCUS)
        val set3 = ObjectAnimator.ofFloat(view, scaleProperty, minScale, maxScale)
            .setDuration(DURATION_FOCUS)

        val set4 = ObjectAnimator.ofFloat(view, scaleProperty, maxScale, maxScale)
            .setDuration(DURATION_FOCUS_INTERVAL)
        val set5 = ObjectAnimator.ofFloat(view, scaleProperty, maxScale, SCALE_NORMAL)
            .setDuration(DURATION_FOCUS)

        AnimatorSet().apply {
            // An interpolator set on an AnimatorSet is applied to each of its child animations, so
            // every step of the pulse eases the same way.
            interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.4f, 1f)
            play(set1).before(set2)
            play(set2).before(set3)
            play(set3).before(set4)
            play(set4).before(set5)
            play(set5).after(set4)

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    LogUtils.d("PermanentAnimatorHelper startItemFocusAnim onAnimationStart")
                    callback.onAnimationStart()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    LogUtils.d("PermanentAnimatorHelper startItemFocusAnim onAnimationEnd")
                    callback.onAnimateComplete()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    LogUtils.d("PermanentAnimatorHelper startItemFocusAnim onAnimationCancel")
                    callback.onAnimateCancel()
                }

                override fun onAnimationRepeat(animation: Animator?) {

                    LogUtils.d("PermanentAnimatorHelper startItemFocusAnim onAnimationRepeat")

                }
            })
        }.start()
    }

    /**
     * 长按下缩小
     */
    internal fun startItemLongClickAnim(view: View, callback: AnimateCompleteCallback) {
        // Shrinks from 1.0 to 0.95 over 250 ms.
        val set1 = ObjectAnimator.ofFloat(view, scaleProperty, SCALE_NORMAL, SCALE_DECREASE)
            .setDuration(DURATION_DECREASE)

        set1.addUpdateListener { animation -> // 更新Map中的值
            viewScaleValueMap[view] = animation.animatedValue as Float
            LogUtils.d("PermanentAnimatorHelper startItemLongClickAnim(set1): " + viewScaleValueMap[view])
        }

        AnimatorSet().apply {
            // The set is registered before start() so that onAnimationEnd can compare itself
            // against the entry by identity.
            viewAnimatorSetMap[view] = this

            interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)

            removeAllListeners()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    LogUtils.d("PermanentAnimatorHelper startItemLongClickAnim onAnimationStart")
                    callback.onAnimationStart()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    LogUtils.d("PermanentAnimatorHelper startItemLongClickAnim onAnimationEnd $viewScaleValueMap")
                    // The identity check keeps an older set that finishes late from deleting the
                    // entries of a newer long press on the same view.
                    if (viewAnimatorSetMap[view] === animation) {
                        viewAnimatorSetMap.remove(view)
                        viewScaleValueMap.remove(view)
                    }
                    callback.onAnimateComplete()
                }

                // Cancel does not clear the maps here. Android's Animator calls onAnimationEnd
                // after onAnimationCancel, so cleanup still runs in the end handler.
                override fun onAnimationCancel(animation: Animator?) {
                    LogUtils.d("PermanentAnimatorHelper startItemLongClickAnim onAnimationCancel")
                    callback.onAnimateCancel()
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    LogUtils.d("PermanentAnimatorHelper startItemLongClickAnim onAnimationRepeat")
                }
            })

            playSequentially(set1)
        }.start()
    }

    /**
     * 让卡片放大
     */
    internal fun startItemLongClickEnLarge(view: View) {
        // Same ratios as in startItemFocusAnim. The animator always starts at minScale, whatever
        // the view's current scale is, so with the 0.88 to 1.12 example a view at 0.95 first snaps
        // to 0.88 and then grows over 200 ms.
        val maxScale = (view.width.toFloat() + (appContext.resources?.getDimensionPixelSize(
            R.dimen.ui_12_dip
        ) ?: 0).toFloat()) / view.width
        val minScale = (view.width.toFloat() - (appContext.resources?.getDimensionPixelSize(
            R.dimen.ui_12_dip
        ) ?: 0).toFloat()) / view.width
        ObjectAnimator.ofFloat(view, scaleProperty, minScale, maxScale).apply {
            duration = DURATION_INCREASE
            interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)
        }.start()
    }

    /**
     * 按卡片缩放比回弹
     */
    internal fun startItemPressLeaveAnim(view: View, callback: AnimateCompleteCallback) {
        // The rebound starts from the view's current scaleX. A press released midway through the
        // shrink, for example at 0.97, therefore eases from 0.97 back to 1.0 over 250 ms without a
        // jump.
        val from = view.scaleX
        LogUtils.d("PermanentAnimatorHelper startItemPressLeaveAnim(get)------>: $from")
        val set1 = ObjectAnimator.ofFloat(view, scaleProperty, from, SCALE_NORMAL)
            .setDuration(DURATION_DECREASE).apply {
                removeAllListeners()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                        LogUtils.d("PermanentAnimatorHelper startItemLongClickAnim onAnimationStart")
                        callback.onAnimationStart()
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        LogUtils.d("PermanentAnimatorHelper startItemLongClickAnim onAnimationEnd")
                        callback.onAnimateComplete()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        LogUtils.d("PermanentAnimatorHelper startItemLongClickAnim onAnimationCancel")
                        callback.onAnimateCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                        LogUtils.d("PermanentAnimatorHelper startItemLongClickAnim onAnimationRepeat")
                    }
                })
                interpolator = PathInterpolatorCompat.create(0.2f, 0f, 0.2f, 1f)
            }
        set1.start()
    }

    /**
     * 卡片删除动画
     */
    override fun startItemRemoveAnim(view: View, animatorSet: AnimatorSet, hasItemInDragState: Boolean) {
        LogUtils.d("PermanentAnimatorHelper startItemRemoveAnim hasItemInDragState $hasItemInDragState")
        // isAnim is false in one case only: the view is a ViewGroup with at least two children,
        // child 1 is a HonorCardViewRoot, and its isRemoved is false. Every other shape, including
        // a non-ViewGroup view, falls back to true.
        val isAnim = (view as? ViewGroup)?.takeUnless { it.childCount <= 1 }
            ?.getChildAt(1)
            ?.let { it as? HonorCardViewRoot }
            ?.isRemoved ?: true

        // 非拖拽状态下播放缩放与透明度消失动画
        if (!hasItemInDragState) {
            // When an item is being dragged, the passed-in animatorSet is left unchanged.
            val scaleAnimator = ObjectAnimator.ofFloat(view, scaleProperty, SCALE_NORMAL, SCALE_DELETE)
            val alphaAnimator = ObjectAnimator.ofFloat(view, alphaProperty, ALPHA_NORMAL, ALPHA_DELETE)
            animatorSet.apply {
                interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)
                // Setting the duration on the set overrides each child's duration, so both the
                // scale and the fade last 250 ms.
                duration = DURATION_DECREASE
                if (isAnim) {
                    // Shrinks the card to 0.6 while fading it from alpha 1 to 0.
                    playTogether(scaleAnimator, alphaAnimator)
                }else{
                    // Fades the card only, keeping its scale.
                    playTogether(alphaAnimator)
                }
            }
        }
    }
}
