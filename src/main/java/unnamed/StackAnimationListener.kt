package unnamed

import com.hihonor.intelligent.feature.card.presentation.factory.StackViewFactory
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewAnimatorCloseStateListener

/**
 * Client side manual stack animation listener.
 */
class StackAnimationListener(
    private val stackView: HiBoardManualStackView,
) : HnStackViewAnimatorCloseStateListener {

    /**
     * True if manual stack view is animating, false otherwise.
     */
    var isAnimating: Boolean = false

    private val pendingCallbacks = arrayListOf<() -> Unit>()

    /**
     * Adds a callback that is run when the current animation ends.
     */
    fun addPendingCallback(callback: () -> Unit) {
        // Removing first means a repeated callback runs only once, in its latest position.
        pendingCallbacks.remove(callback)
        // Add to the last position to maintain the adding order
        pendingCallbacks.add(callback)
    }

    override fun onAnimationEnd(animationType: Int) {
        Logger.d(TAG, "onAnimationEnd animationType=$animationType")
        // Cleared before the callbacks run, so they see the view as idle. The flag is cleared on
        // any animation type.
        isAnimating = false
        pendingCallbacks.forEach { it() }
        // Cleared only after all have run. Each callback fires once per animation end.
        pendingCallbacks.clear()

        if (animationType == 21) {
            StackViewFactory.instance.preloadTopCard(stackView, true)
        }
    }

    override fun onAnimationStart(animationType: Int, stackItem: HnStackItem?) {
        Logger.d(TAG, "onAnimationStart, animationType=$animationType, stackItem=$stackItem")
        // Only type 3 marks the view as animating; other starts leave the flag unchanged.
        if (animationType == 3) {
            isAnimating = true
        }
    }

    private companion object {
        private const val TAG = "ManualStackAnimListener"
    }
}
