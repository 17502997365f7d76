/*
 * Animator listener whose only effect is a debug log when a target scale-up started in
 * AddCardLayout.startScaleAndRippleAnim ends. Start, cancel and repeat do nothing.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.addcard

import android.animation.Animator
import com.hihonor.servicecore.utils.Logger

internal class LoggingAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        Logger.d("AddCardLayout", "RecommendDialog AddCardLayout startScaleAndRippleAnim onEnd")
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
