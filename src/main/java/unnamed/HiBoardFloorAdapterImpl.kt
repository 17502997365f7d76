package unnamed

import com.hihonor.intelligent.feature.card.presentation.factory.StackViewFactory
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The board floor's side of the stack card views: the stack view factory registers itself here
 * when it is created (once, through its lazy instance), and is held for the floor.
 */
class HiBoardFloorAdapterImpl private constructor() {

    private val callbacks = CopyOnWriteArraySet<StackViewFactory>()

    fun registerCallback(callback: StackViewFactory) {
        callbacks.add(callback)
    }

    companion object {
        @JvmStatic
        val instance: HiBoardFloorAdapterImpl by lazy { HiBoardFloorAdapterImpl() }
    }
}
