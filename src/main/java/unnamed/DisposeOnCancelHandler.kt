/*
 * Callback that disposes the child handle on cancellation. Calling invoke directly does the same,
 * whatever the cause.
 */
package unnamed

/**
 * Disposes [handle] on cancellation.
 */
internal class DisposeOnCancelHandler(
    private val handle: ChildHandle
) : CompositeBaseHolder() {
    override fun onCancellation(cause: Throwable?) {
        handle.dispose()
    }

    override fun invoke(cause: Throwable?) = onCancellation(cause)

    override fun toString(): String = "DisposeOnCancel[$handle]"
}
