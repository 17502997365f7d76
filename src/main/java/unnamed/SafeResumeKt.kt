/*
 * Resumes the continuation, logging and swallowing any throwable, such as a repeated resume.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

fun <T> Continuation<T>.safeResume(o: T) {
    try {
        resume(o)
    } catch (e: Throwable) {
        Logger.d("safeResume e ${e.message}")
    }
}
