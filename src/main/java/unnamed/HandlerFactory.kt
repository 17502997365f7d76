/*
 * Wraps Android Handlers as DelayingDispatcher instances and builds one dispatcher for the whole
 * process on the main Looper. Async handlers come from Handler.createAsync on API 28 and later,
 * and from the hidden three-argument constructor before that. Both are reached by reflection, and
 * a plain Handler is used when the constructor is absent.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

@JvmField
val mainHandler: DelayingDispatcher? = try {
    // Any failure while building the main handler, including a reflection error, leaves this null,
    // so callers must check it.
    HandlerBackedDispatcher(Looper.getMainLooper().createHandler(true))
} catch (e: Throwable) {
    null
}

@Volatile
private var choreographer: Choreographer? = null

fun Handler.wrapHandler(name: String? = null): DelayingDispatcher {
    return HandlerBackedDispatcher(this, name)
}

@VisibleForTesting
internal fun Looper.createHandler(async: Boolean): Handler {
    return if (async) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val method =
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            method.invoke(null, this) as Handler
        } else {
            val ctor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                )
            } catch (e: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to normal handler.
                return Handler(this)
            }
            // The trailing true marks the handler async, so its messages are not held behind sync
            // barriers.
            ctor.newInstance(this, null, true)
        }
    } else Handler(this)
}
