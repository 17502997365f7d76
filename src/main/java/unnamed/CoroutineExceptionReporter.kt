package unnamed

import java.util.ServiceLoader

/**
 * Handlers are loaded once, when this file is initialized, through ExceptionHandler's own class
 * loader.
 */
@JvmField
val handlers: List<ExceptionHandler> =
    ServiceLoader.load((ExceptionHandler::class.java), ExceptionHandler::class.java.classLoader)
        .iterator().asSequence().toList()

/**
 * Reports the exception to all handlers loaded via ServiceLoader.
 * In the very end, it also reports the exception to the thread's uncaught exception handler.
 */
fun reportException(context: CoroutineContext, exception: Throwable) {
    handlers.forEach {
        try {
            it.handleError(context, exception)
        } catch (t: Throwable) {
            val currentThread = Thread.currentThread()
            currentThread.uncaughtExceptionHandler.uncaughtException(
                currentThread,
                mergeExceptions(exception, t)
            )
        }
    }
    val currentThread = Thread.currentThread()
    // Attaching the context is best effort, so a failure here cannot block the final report.
    runCatching { addSuppressedSafely(exception, ContextException(context)) }
    currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception)
}
