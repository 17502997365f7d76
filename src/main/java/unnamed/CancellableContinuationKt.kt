/*
 * Creates cancellable continuations for suspending code, reusing a claimed one when the receiver
 * is a DispatchedContinuation, and registers cancellation handlers that dispose a child handle or
 * remove a task.
 */
package unnamed

import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST")
internal fun <T> Continuation<T>.getOrCreateCancellableContinuation(): CancellableContinuationImpl<T> {
    // If used outside of our dispatcher
    if (this !is DispatchedContinuation<T>) return CancellableContinuationImpl(this, MODE_CANCELLABLE)
    // The claimed continuation is reused only when resetStateReusable returns true; otherwise a
    // new reusable-mode instance wraps this continuation.
    return claimReusableCancellableContinuation()?.takeIf { it.resetStateReusable() }
        ?: CancellableContinuationImpl(this, MODE_CANCELLABLE_REUSABLE)
}

internal fun CancellableContinuation<*>.attachChildHandle(handle: ChildHandle) =
    invokeOnCancellation(DisposeOnCancelHandler(handle))


internal fun CancellableContinuation<*>.attachRemoveOnCancel(task: BaseTask) = invokeOnCancellation(RemoveOnCancel(task))
