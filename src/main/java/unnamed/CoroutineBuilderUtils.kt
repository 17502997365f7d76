/*
 * Starts suspend lambdas on a given completion continuation and finishes scoped coroutines with a
 * block's result, using coroutine-library internals reached through the file-level suppression.
 * The three start helpers cast the suspend lambda to its compiled shape, which takes an extra
 * Continuation parameter, and call it through runSafely. runSafely resumes the completion when the
 * call returns or throws, and leaves it alone when the call suspends. The two ScopeCoroutine
 * helpers run a block with the coroutine itself as continuation. They pass any non-suspended
 * result to makeCompletingOnce and turn the resulting state into a return value,
 * COROUTINE_SUSPENDED, or a thrown cause.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs the first step with the thread context of [completion] installed.
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineWithReceiver(
    receiver: R,
    completion: Continuation<T>
) =
    runSafely(completion) { actualCompletion ->
        val context = completion.context
        // Installs the completion context's thread-context elements for the synchronous first
        // step; the returned old value is what undoes exactly this change.
        val oldValue = updateThreadContext(context, null)
        try {
            @Suppress("UNCHECKED_CAST")
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            // Runs in finally so the calling thread gets its previous context back whether the
            // first step suspends, returns or throws.
            restoreThreadContext(context, oldValue)
        }
    }

internal fun <T> (suspend () -> T).startCoroutine(completion: Continuation<T>) =
    runSafely(completion) { actualCompletion ->
        @Suppress("UNCHECKED_CAST")
        (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
    }

/**
 * Same as startCoroutineWithReceiver, but no thread context is installed, so the first step runs
 * with whatever the calling thread already has.
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineWithReceiverDirect(
    receiver: R,
    completion: Continuation<T>
) =
    runSafely(completion) { actualCompletion ->
        /*
         * Unchecked cast is safe as `this` function returns Any?,
         * but we have to trick out compiler :(
         */
        @Suppress("UNCHECKED_CAST")
        (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
    }

/**
 * Resumes the completion with the block's result or failure, unless the block suspended.
 */
private inline fun <T> runSafely(completion: Continuation<T>, block: (Continuation<T>) -> Any?) {
    // The probe's result, not the raw completion, is both given to the block and resumed, so any
    // wrapping it adds sees every resume.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        block(actualCompletion)
    } catch (e: Throwable) {
        // A synchronous throw becomes a failed resume, and the return skips the success path so
        // the completion is resumed only once.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume the completion itself later, so nothing is
    // resumed here.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

@Suppress("UNCHECKED_CAST")
internal fun <T, R> ScopeCoroutine<T>.runInScopeAndComplete(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // The ScopeCoroutine is passed as the block's continuation, so a resume after suspension
    // completes this coroutine directly.
    return try {
        (block as Function2<R, Continuation<T>, Any?>)(receiver, this)
    } catch (e: Throwable) {
        // The exception is wrapped rather than rethrown, so it too is recorded as the final state
        // by makeCompletingOnce.
        CompletedExceptionally(e)
    }.let { value ->
        when {
            value === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
            else -> {
                when (val state = makeCompletingOnce(value)) {
                    // COMPLETING_WAITING_CHILDREN means child coroutines are still active, so the
                    // caller suspends until the coroutine completes after them.
                    COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                    is CompletedExceptionally -> throw state.cause
                    else -> state.unboxState()
                }
            }
        }
    }
}

/**
 * Like [runInScopeAndComplete], but a timeout of this coroutine itself yields the block's own result.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T, R> ScopeCoroutine<T>.runInScopeAndCompleteCatching(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    return try {
        (block as Function2<R, Continuation<T>, Any?>)(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }.let { value ->
        when {
            value === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
            else -> {
                when (val state = makeCompletingOnce(value)) {
                    COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                    is CompletedExceptionally -> {
                        val cause = state.cause
                        when {
                            // Only a timeout raised for this very coroutine is absorbed, and the
                            // block's own outcome is returned or its own exception thrown; any
                            // other cause, including another coroutine's timeout, propagates.
                            cause is TimeoutCancellationException && cause.coroutine === this -> {
                                when (value) {
                                    is CompletedExceptionally -> throw value.cause
                                    else -> value
                                }
                            }
                            else -> throw cause
                        }
                    }
                    else -> state.unboxState()
                }
            }
        }
    }
}
