/*
 * Animator listener that forces the given view's alpha back to 1 when an attached animation ends,
 * which Android also signals after cancel().
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class AlphaResetListener(
    private val view: View
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.alpha = 1f  // 确保最终状态为不透明
    }
}
