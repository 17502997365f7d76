/*
 * Sets the target card's scale to 0.9 on both axes when a card's scale-down ends, so the later 0.9
 * to 1 scale-up on that target starts from there. A null target is skipped, and only the end
 * callback acts.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.addcard

import android.animation.Animator
import android.view.View

/**
 * 监听缩放动画
 */
internal class ScaleEndListener(private val targetView: View?) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        targetView?.scaleX = 0.9f
        targetView?.scaleY = 0.9f
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
