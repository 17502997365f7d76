/*
 * Sends a coroutine failure to the context's ExceptionHandler, or to the default handling when
 * there is no handler or the handler itself throws.
 */
package unnamed

fun handleException(context: CoroutineContext2, t: Throwable) {
    try {
        context[ExceptionHandler]?.apply {
            handleError(context, t)
            return
        }
    } catch (t2: Throwable) {
        handleCoroutineExceptionImpl(context, mergeExceptions(t, t2))
        return
    }
    handleCoroutineExceptionImpl(context, t)
}

fun mergeExceptions(originalException: Throwable, thrownException: Throwable): Throwable {
    // A handler that rethrows the same exception gets no wrapper; otherwise the original is
    // attached as suppressed.
    if (originalException === thrownException) return originalException
    return RuntimeException("Exception while trying to handle coroutine exception", thrownException).apply {
        addSuppressedThrowable(originalException)
    }
}
