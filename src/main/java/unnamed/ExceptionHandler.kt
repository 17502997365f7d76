package unnamed

import java.lang.reflect.InvocationTargetException

/**
 * Interface for handling exceptions.
 */
interface ExceptionHandler : ContextElement {
    /**
     * Handles the given error within the specified context.
     *
     * @param ctxBase The context in which the error occurred.
     * @param error The [Throwable] instance representing the error.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun handleError(ctxBase: CoroutineContextBase, error: Throwable)

    /**
     * The companion doubles as the context key, so lookups use ExceptionHandler itself as the key.
     */
    companion object Key : ContextKey<ExceptionHandler>
}
