/*
 * Drives the container's open animator. At start it sets the shared animating flag and calls the
 * page callback's onAnimStop; end and cancel run the supplied actions, which the container makes
 * identical.
 */
package com.hihonor.feed.widget

import android.animation.Animator
import com.hihonor.servicecore.utils.Logger

class OpenAnimListener(
    private val endAction: () -> Unit,
    private val cancelAction: () -> Unit,
    private val container: FeedAnimContainer,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        Logger.i("FeedAnimation open animation start")
        FeedAnimContainer.isAnimating = true
        container.animCallback?.onAnimStop()
    }

    override fun onAnimationEnd(animation: Animator) {
        endAction()
        Logger.i("FeedAnimation open animation end")
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelAction()
        Logger.i("FeedAnimation open animation cancel")
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
