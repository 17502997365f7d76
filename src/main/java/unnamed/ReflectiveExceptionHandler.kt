/*
 * Coroutine exception handler that, on API levels 26 and 27 only, finds Thread's static public
 * getUncaughtExceptionPreHandler through reflection. It calls that method to get the pre-handler
 * and passes the exception to it with the current thread. The Method lookup result is cached in a
 * volatile field.
 */
package unnamed

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier

class ReflectiveExceptionHandler : KeyedElement, ExceptionHandler {
    constructor() : super(ExceptionHandler.Companion)

    /**
     * Starts as this, a sentinel meaning not looked up yet; after the first lookup it holds the
     * Method or null, so reflection is not repeated once a result is stored.
     */
    @Volatile
    private var _preHandler: Any? = this

    val preHandler: Method?
        get() {
            val current = _preHandler
            return if (current !== this) {
                current as Method?
            } else {
                runCatching {
                    val method = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
                    if (Modifier.isPublic(method.modifiers) && Modifier.isStatic(method.modifiers)) method
                    else null
                }.getOrNull().also { _preHandler = it }
            }
        }

    override fun handleError(context: CoroutineContextBase, exception: Throwable) {
        // Any other API level returns at once and the exception is not forwarded.
        if (Build.VERSION.SDK_INT !in 26..27) return
        val preHandler = preHandler
        val preHandlerHandler = preHandler?.invoke(null)
        val uncaughtExceptionHandler = preHandlerHandler as? Thread.UncaughtExceptionHandler
        uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), exception)
    }
}
