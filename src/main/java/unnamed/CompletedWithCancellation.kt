/*
 * Holds a result together with a callback that is run with a cancellation cause.
 */
package unnamed

internal data class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (cause: Throwable) -> Unit
)
