/*
 * Records the result a cancellable continuation completed with, together with the handlers to run
 * if it is cancelled later.
 */
package unnamed

internal data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: Function1<Throwable, Unit>? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {

    val isCancelled: Boolean get() = cancelCause != null

    /**
     * Runs the cancel handler first, then onCancellation, each only when present and both with the
     * same cause.
     */
    fun callHandlers(continuation: CancellableContinuationImpl<*>, cause: Throwable) {
        cancelHandler?.let { continuation.callCancelHandler(it, cause) }
        onCancellation?.let { continuation.callOnCancellation(it, cause) }
    }
}
