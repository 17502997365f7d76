/*
 * Runs a handler on an element that was not delivered and passes any exception it throws to the
 * context's exception handling. makeCancelHandler wraps this in a function that ignores its
 * Throwable argument.
 */
package unnamed

internal fun <E> handleUndeliveredElement(deliveredCancellationExceptionException: UnaryFunction<E, UnitObject>, element: E, context: CoroutineContextBase) {
    var undeliveredElementException: WrappedException? = null
    // Because this starts from null, a thrown exception is always wrapped into a new
    // WrappedException here, never suppressed.
    undeliveredElementException = callUndeliveredElementCatchingException(deliveredCancellationExceptionException, element, undeliveredElementException)
    if (undeliveredElementException != null) {
        handleException(context, undeliveredElementException)
    }
}

// an exception thrown by the handler is wrapped, or added as suppressed to an already passed exception
internal fun <E> callUndeliveredElementCatchingException(deliveredCancellationExceptionException: UnaryFunction<E, UnitObject>, element: E, undeliveredElementException: WrappedException? = null
): WrappedException? =
    try {
        deliveredCancellationExceptionException(element)
        // On success, the passed exception comes back unchanged, even when it is null.
        undeliveredElementException
    } catch (ex: Throwable) {
        when {
            // If the passed wrapper's cause is this same throwable, a new wrapper is built rather
            // than adding ex to it as suppressed.
            undeliveredElementException == null || undeliveredElementException.cause === ex ->
                WrappedException("Exception in undelivered element handler for $element", ex)
            else -> {
                undeliveredElementException.addSuppressedSafely(ex)
                undeliveredElementException
            }
        }
    }

internal fun <E> makeCancelHandler(
    deliveredCancellationExceptionException: UnaryFunction<E, UnitObject>,
    element: E,
    context: CoroutineContextBase
): UnaryFunction<Throwable, UnitObject> = {
    _ -> handleUndeliveredElement(deliveredCancellationExceptionException, element, context)
}
