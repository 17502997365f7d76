/*
 * Resumes a wrapped continuation as a runnable task. run takes the stored state from the subclass
 * and installs the continuation's thread context. It then resumes with a failure if the state
 * carries an exception, with the job's cancellation if the mode is cancellable and the job is no
 * longer active, or with the success value otherwise. Any exception from this or from the task
 * context's afterTask is reported through handleFatalException.
 */
package unnamed

import kotlin.coroutines.Continuation

internal abstract class ResumableTask<in T>(
    @JvmField public var resumeMode: Int
) : AbstractTask() {
    internal abstract val delegate: Continuation<T>

    /**
     * Takes the state the continuation is resumed with.
     */
    internal abstract fun takeState(): Any?

    internal open fun cancelCompletedResult(takenState: Any?, cause: Throwable): Unit {}

    @Suppress("UNCHECKED_CAST")
    internal open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    /**
     * By default only a HandledException state counts as a failure, and its cause is the exception
     * the continuation is resumed with.
     */
    internal open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? HandledException)?.cause

    final override fun run() {
        val taskContext = taskContext
        var fatalException: Throwable? = null
        try {
            // delegate must be a DispatchedContinuation here; any other type throws a
            // ClassCastException that is caught below and reported as fatal.
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val countOrElement = delegate.countOrElement
            // Install the continuation's thread context while it is resumed
            val threadContext = continuation.context
            val oldValue = updateThreadContext(threadContext, countOrElement)
            val undispatchedCompletion =
                if (oldValue !== NO_THREAD_ELEMENTS) updateUndispatchedCompletion(continuation, threadContext, oldValue) else null
            try {
                val context = continuation.context
                val state = takeState()
                val exception = getExceptionalResult(state)
                // An exception the continuation was resumed with takes precedence over cancellation
                val job = if (exception == null && isCancellableMode(resumeMode)) context[Job] else null
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelCompletedResult(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resumeWith(Result.success(getSuccessfulResult(state)))
                    }
                }
            } finally {
                // The previous thread context is restored unless an undispatched completion exists
                // and declines to clear it.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(threadContext, oldValue)
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // afterTask runs on every path, and its own failure is captured so that it cannot hide
            // an earlier exception.
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    /**
     * Reports an exception thrown while resuming the continuation and/or one thrown by
     * the task context afterwards; when both are present the second is added as suppressed.
     */
    fun handleFatalException(originalException: Throwable?, finallyException: Throwable?) {
        if (originalException == null && finallyException == null) return
        if (originalException != null && finallyException != null) {
            originalException.addSuppressed(finallyException)
        }
        val cause = originalException ?: finallyException
        // The cause is the resume exception if there is one, else the afterTask one; the non-null
        // assertion holds because the both-null case returned early.
        val exception = AdLoadError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!
        )
        handleException(delegate.context, exception)
    }
}
