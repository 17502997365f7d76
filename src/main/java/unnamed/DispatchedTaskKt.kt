/*
 * Resumes a DispatchedTask according to its resume mode. dispatch chooses between three paths:
 * sending the task through its continuation's dispatcher, running it on the thread-local
 * unconfined event loop, or resuming it in place. resume unwraps the stored state into a Result
 * and delivers it. On the undispatched path it installs the continuation's thread context around
 * the call and restores it afterwards.
 */
package unnamed

import kotlin.coroutines.Continuation

private const val MODE_CANCELLABLE = 1
private const val MODE_CANCELLABLE_REUSABLE = 2
private const val MODE_UNDISPATCHED = 4

internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    val delegate = delegate
    val undispatched = mode == MODE_UNDISPATCHED
    if (!undispatched && delegate is DispatchedContinuation<*>) {

        // Routing through the dispatcher needs both modes on the same side of cancellable; for
        // example, resumeMode 2 with mode 1 qualifies because both count as cancellable.
        if (resumeMode.isCancellableMode == mode.isCancellableMode) {
            val dispatcher = delegate.dispatcher
            val context = delegate.context
            if (dispatcher.isDispatchNeeded(context)) {
                dispatcher.dispatch(context, this)
            } else {
                resumeUnconfined()
            }
            return
        }
    }

    // Undispatched mode, a delegate that is not a DispatchedContinuation, or a cancellability
    // mismatch all resume on the current thread.
    resume(delegate, undispatched)
}

internal fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, undispatched: Boolean) {
    val state = takeState()
    // A non-null exceptional result wins; otherwise the state is read as the success value.
    val exception = getExceptionalResult(state)
    val result = if (exception != null) {
        Result.failure<T>(exception)
    } else {
        Result.success(getSuccessfulResult<T>(state))
    }
    if (undispatched) {
        // The undispatched path requires the delegate to be a DispatchedContinuation and resumes
        // its inner continuation directly.
        val dispatchedContinuation = delegate as DispatchedContinuation<T>
        val continuation = dispatchedContinuation.continuation
        val countOrElement = dispatchedContinuation.countOrElement
        val context = continuation.context
        val oldValue = updateThreadContext(context, countOrElement)
        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
            continuation.updateUndispatchedCompletion(context, oldValue)
        } else {
            null
        }
        try {
            dispatchedContinuation.continuation.resumeWith(result)
        } finally {
            // Restore the thread context unless the undispatched completion still holds it
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

// Dispatched Task specific resume unconfined implementation
private fun <T> DispatchedTask<T>.resumeUnconfined() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // While the unconfined loop is active, a nested resume is queued on that loop instead of
    // recursing.
    if (eventLoop.isUnconfinedLoopActive) {
        // When unconfined loop is active -- dispatch continuation for execution
        eventLoop.dispatchUnconfined(this)
    } else {
        // Was not active -- run event loop until all unconfined tasks are executed
        eventLoop.incrementUseCount(true)
        try {
            // Resumes first, then drains every unconfined task queued in the meantime. Any
            // throwable goes to handleFatalException, and the use count is decremented in every
            // case.
            resume(delegate, undispatched = true)
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (e: Throwable) {
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
    }
}

internal val Int.isCancellableMode: Boolean
    get() = this == MODE_CANCELLABLE || this == MODE_CANCELLABLE_REUSABLE

internal val Int.isReusableMode: Boolean
    get() = this == MODE_CANCELLABLE_REUSABLE
