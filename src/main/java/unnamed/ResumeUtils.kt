/*
 * Resumes a continuation and swallows any exception the resume throws.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal fun <T> Continuation<T>.resumeSafely(value: T) {
    try {
        resume(value)
    } catch (e: Throwable) {
        // 恢复失败时忽略异常
        e.message
    }
}
