@file:JvmName("CoroutineDebugUtilsKt")

package unnamed

// Canonical class names looked up at runtime, falling back to the defaults when the lookup fails.
val baseContinuationClassName = runCatching {
    Class.forName("b00").canonicalName
}.getOrDefault("kotlin.coroutines.jvm.internal.BaseContinuationImpl")

/**
 * This loads this file's own facade class, so the name is normally unnamed.CoroutineDebugUtilsKt.
 */
val stackTraceRecoveryClassName = runCatching {
    Class.forName("unnamed.CoroutineDebugUtilsKt").canonicalName
}.getOrDefault("kotlinx.coroutines.internal.StackTraceRecoveryKt")

/**
 * The exception is returned unchanged, with no frames added.
 */
internal fun <E : Throwable> recoverStackTrace(exception: E): E {
    return exception
}
