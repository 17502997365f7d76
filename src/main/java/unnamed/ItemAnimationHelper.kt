/*
 * Cross-fades a list item from a snapshot of its current icon, corner icon and name to the real
 * views over 200 ms. executeItemAnimation fills the copy views from the real ones and runs the
 * caller's callback. startItemAnimation then drives one ValueAnimator that fades the copies out
 * while fading the real views in, and hides the copies when it ends. When the name is blank
 * nothing is copied: the callback runs first and only the real views fade in from zero.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hihonor.servicecore.utils.Logger

class ItemAnimationHelper {

    companion object {
        private const val TAG = "ItemAnimationHelper"
        private const val DURATION = 200L
    }

    /**
     * Created on first use and shared by every animator this helper instance starts.
     */
    private val interpolator by lazy { AnimInterpolators.getItemInterpolator() }

    fun executeItemAnimation(
        icon: ImageView, cornerIcon: ImageView,
        name: TextView, cpIcon: ImageView,
        cpCornerIcon: ImageView,
        cpName: TextView,
        hasTitleIcon: Boolean, hasSubIcon: Boolean, callback: () -> Unit
    ) {
        Logger.d(TAG, "executeItemAnimation -> %s", name.text)
        // A null or blank name takes the no-snapshot path: the callback runs before the animation,
        // and because null copies are passed, only the real views animate from transparent to
        // opaque.
        if (name.text.isNullOrBlank()) {
            callback()
            startItemAnimation(
                icon,
                cornerIcon,
                name,
                null,
                null,
                null,
                hasTitleIcon,
                hasSubIcon
            )
        } else {
            // The copies take the drawables and text the real views hold before the callback below
            // runs, so they keep showing that content while the real views fade in.
            cpIcon.setImageDrawable(icon.drawable)
            cpCornerIcon.setImageDrawable(cornerIcon.drawable)
            cpName.text = name.text
            startItemAnimation(
                icon,
                cornerIcon,
                name,
                cpIcon,
                cpCornerIcon,
                cpName,
                hasTitleIcon,
                hasSubIcon
            )
            // ValueAnimator calls onAnimationStart from start() when there is no start delay, so
            // by this point the copies are already visible and the real views transparent.
            callback()
        }
    }

    /**
     * With null copy views only the real views animate. needCpIcon gates the copy corner icon and
     * needCpSubIcon gates the real corner icon; a corner icon left out keeps its current alpha
     * throughout.
     */
    private fun startItemAnimation(
        icon: ImageView, cornerIcon: ImageView,
        name: TextView, subTitleIcon: ImageView?,
        subTitleSubIcon: ImageView?,
        subTitle: TextView?,
        needCpIcon: Boolean, needCpSubIcon: Boolean
    ) {
        Logger.d(TAG, "startItemAnimation -> needCpAnimation = %s", subTitle != null)
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = interpolator
        animator.duration = DURATION

        // 添加监听器，动画结束后隐藏副本视图
        animator.addListener(object : Animator.AnimatorListener {
            // Sets the first frame before any update arrives: copies visible at full opacity, real
            // views at zero.
            override fun onAnimationStart(animation: Animator) {
                Logger.d(TAG, "onAnimationStart -> ")
                subTitleIcon?.let {
                    it.visibility = View.VISIBLE
                    it.alpha = 1f
                }
                if (needCpIcon) {
                    subTitleSubIcon?.let {
                        it.visibility = View.VISIBLE
                        it.alpha = 1f
                    }
                }
                subTitle?.let {
                    it.visibility = View.VISIBLE
                    it.alpha = 1f
                }

                icon.alpha = 0f
                if (needCpSubIcon) {
                    cornerIcon.alpha = 0f
                }
                name.alpha = 0f
            }

            // ValueAnimator also calls this after a cancel, so the copies are removed from layout
            // either way.
            override fun onAnimationEnd(animation: Animator) {
                Logger.d(TAG, "onAnimationEnd -> ")
                subTitleIcon?.visibility = View.GONE
                subTitleSubIcon?.visibility = View.GONE
                subTitle?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.d(TAG, "onAnimationCancel -> ")
            }

            override fun onAnimationRepeat(animation: Animator) {
                Logger.d(TAG, "onAnimationRepeat -> ")
            }
        })

        // 按进度更新透明度
        animator.addUpdateListener { animation ->

            // 获取动画的进度（0 到 1）
            val fraction = animation.animatedFraction
            Logger.d(TAG, "onAnimationUpdate -> fraction = %s", fraction)

            // 更新各视图的 alpha
            subTitleIcon?.alpha = 1 - fraction
            if (needCpIcon) {
                subTitleSubIcon?.alpha = 1 - fraction
            }
            subTitle?.alpha = 1 - fraction

            // Real views mirror the copies, so the two layers always sum to 1: at fraction 0.25
            // the copies sit at 0.75 and these at 0.25.
            icon.alpha = fraction
            if (needCpSubIcon) {
                cornerIcon.alpha = fraction
            }
            name.alpha = fraction
        }

        // 启动动画
        animator.start()
    }

}
