/*
 * Holds marker symbols and the cancellable resume path; when a DispatchedContinuation is queued,
 * its _state and resumeMode are written first so the later run can read them, while the inline
 * route brackets the run with the event loop's use count.
 */
package unnamed

import kotlin.coroutines.Continuation

private val UNDEFINED = Symbol("UNDEFINED")

@JvmField
internal val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

/**
 * Resumes this continuation with [result]. A [DispatchedContinuation] is dispatched when its
 * dispatcher needs it, otherwise it runs on the current thread's unconfined event loop.
 */
fun <T> Continuation<T>.resumeCancellableWith(
    result: Result<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) = when (this) {
    is DispatchedContinuation -> {
        // The result is converted once with onCancellation, and every route below works from that
        // state.
        val state = result.toState(onCancellation)
        if (dispatcher.isDispatchNeeded(context)) {
            _state = state
            resumeMode = MODE_CANCELLABLE
            dispatcher.dispatch(context, this)
        } else {
            val eventLoop = ThreadEventLoop.eventLoop
            if (eventLoop.isUnconfinedLoopActive) {
                _state = state
                resumeMode = MODE_CANCELLABLE
                eventLoop.dispatchUnconfined(this)
            } else {
                // Each count raised here is lowered exactly once on the way out.
                eventLoop.incrementUseCount(true)
                try {
                    val parentJob = context[Job]
                    // A parent Job that is no longer active makes the continuation fail with its
                    // cancellation exception instead of receiving result.
                    val cancelled = if (parentJob != null && !parentJob.isActive) {
                        // Parent Job was cancelled, this continuation completes with a cancellation
                        val cause = parentJob.getCancellationException()
                        cancelCompletedResult(state, cause)
                        resumeWith(Result.failure(cause))
                        true
                    } else {
                        false
                    }
                    if (!cancelled) {
                        withContinuationContext(continuation, countOrElement) {
                            continuation.resumeWith(result)
                        }
                    }
                    // Runs unconfined work queued during the resume until processUnconfinedEvent
                    // returns false.
                    while (eventLoop.processUnconfinedEvent()) { /* empty */
                    }
                } catch (e: Throwable) {
                    // An error from the resume goes to handleFatalException; the count is lowered
                    // here only if that handler itself throws, because the rethrow skips the
                    // decrement after the block.
                    try {
                        handleFatalException(e, null)
                    } catch (e: Throwable) {
                        eventLoop.decrementUseCount(true)
                        throw e
                    }
                }
                eventLoop.decrementUseCount(true)
            }
        }
    }
    else -> resumeWith(result)
}
