/*
 * Converts between Result values and the raw state kept for a continuation. A failure is boxed in
 * HandledException and unboxed back to Result.failure; a success passes through as the bare value.
 */
@file:JvmName("ContinuationResults")

package unnamed

import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST")
fun <T> unwrapState(state: Any?, uCont: Continuation<T>): Result<T> {
    if (state is HandledException) {
        return Result.failure(state.cause)
    }
    return Result.success(state as T)
}

fun <T> Result<T>.toCompletedState(caller: CancellableContinuation<*>): Any? =
    fold(
        onSuccess = { value -> value },
        onFailure = { exception -> HandledException(exception) }
    )

/**
 * With a callback, a success is wrapped in CompletedWithCancellation so the handler travels with
 * the value.
 */
fun <T> Result<T>.toCancellableState(
    onCancellation: ((cause: Throwable) -> Unit)? = null
): Any? = fold(
    onSuccess = { value ->
        onCancellation?.let { callback ->
            CompletedWithCancellation(value, callback)
        } ?: value
    },
    onFailure = { exception -> HandledException(exception) }
)
