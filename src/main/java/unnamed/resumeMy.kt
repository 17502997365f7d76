package unnamed

import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the continuation with [value]; a continuation that was already resumed is left as it is
 * (the second result is logged and dropped) instead of throwing.
 */
fun <T> Continuation<T>.resumeMy(value: T) {
    try {
        resume(value)
    } catch (e: IllegalStateException) {
        Log.w("resumeMy", "continuation already resumed: ${e.message}")
    }
}
