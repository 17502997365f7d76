/*
 * These extensions act only when the view's animationListener is a StackAnimationListener.
 * Otherwise the callback is dropped and isCloseAllowed returns false.
 */
package unnamed

import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView

fun HiBoardManualStackView.bindCloseCallback(callback: () -> Unit) {
    (animationListener as? StackAnimationListener)?.addPendingCallback(callback)
}

fun HiBoardManualStackView.isCloseAllowed(): Boolean =
    (animationListener as? StackAnimationListener)?.isAnimating == true
