/*
 * Wraps a cancel handler so it runs at most once, however many times or threads call onCancel.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class OnceCancelHandler(
    val handler: (cause: Throwable?) -> Unit,
) : EmptyAbstractBase() {
    @Volatile
    private var _invoked: Int = 0

    override fun onCancel(cause: Throwable?) {
        // Only the caller that flips the flag from 0 to 1 runs the handler.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler(cause)
        }
    }

    companion object {
        private val invokedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler::class.java, "_invoked")
    }
}
