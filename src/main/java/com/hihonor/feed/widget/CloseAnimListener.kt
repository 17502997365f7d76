/*
 * Drives the container's close animator. At start it sets the shared animating flag, copies the
 * banner's current top and size into the container, and decides whether the close fades; end and
 * cancel run the supplied actions.
 */
package com.hihonor.feed.widget

import android.animation.Animator
import com.hihonor.servicecore.utils.Logger

class CloseAnimListener(
    private val endAction: () -> Unit,
    private val cancelAction: () -> Unit,
    private val container: FeedAnimContainer,
    private val bottom: Boolean,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        Logger.i("FeedAnimation close animation start")
        FeedAnimContainer.isAnimating = true
        container.cardTopForCloseStart = container.getTargetTopAndSyncSize()
        // The close fades for a bottom close, or when the top is at or above zero, which includes
        // the zero returned when no banner view is found.
        container.fadeOnClose = bottom || (container.cardTopForCloseStart) <= 0

        container.animCallback?.onAnimCancel()
    }

    override fun onAnimationEnd(animation: Animator) {
        endAction()
        Logger.i("FeedAnimation close animation end")
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelAction()
        Logger.i("FeedAnimation close animation cancel")
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
