/*
 * Short wrappers around kotlinx.coroutines job and cancellation helpers.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelFutureOnCancellation
import kotlinx.coroutines.disposeOnCompletion
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive

/**
 * Returns a new CompletableJob, a child of parent when one is given.
 */
fun asDisposable(parent: Job? = null): CompletableJob = Job(parent)

fun CoroutineContext.cancelCoroutine(cause: CancellationException? = null) {
    cancel(cause)
}

fun CancellableContinuation<*>.cancelFuture(future: Future<*>) {
    cancelFutureOnCancellation(future)
}

fun Job.attachChild(handle: DisposableHandle): DisposableHandle = disposeOnCompletion(handle)
/**
 * Only checks: it throws CancellationException if the context's Job is no longer active.
 */
fun CoroutineContext.cancelJobOf() = ensureActive()
fun Job.ensureJobActive() = ensureActive()
/**
 * True when the context has no Job at all.
 */
fun CoroutineContext.isActiveJob(): Boolean = isActive
