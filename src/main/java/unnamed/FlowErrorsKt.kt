/*
 * Gives flows catch-style error handling. catchImpl collects through CatchingCollector, returns
 * upstream exceptions and rethrows downstream or cancellation ones. catchFlow wraps a flow in
 * CatchingFlow, so action runs with the returned cause.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 捕获流异常
 */
suspend fun <T> Flow<T>.catchImpl(collector: FlowCollector<T>): Throwable? {
    // Stays null unless the downstream collector threw, and this distinguishes where a failure
    // came from.
    val errorRef = Ref.ObjectRef<Throwable?>()
    try {
        collect(CatchingCollector(collector, errorRef))
        return null
    } catch (e: Throwable) {
        val tc = errorRef.element
        // The recorded downstream exception, or the job's own cancellation, is rethrown unchanged
        // and never reaches action.
        if (isSameException(e, tc) || isJobCancelled(e, currentCoroutineContext())) {
            throw e
        }
        when {
            // Nothing was recorded, so the upstream threw; the exception is returned to the caller
            // instead of thrown.
            tc == null -> return e  // 上游直接抛异常
            // The downstream failed first and the upstream then threw a cancellation, so the
            // downstream error is rethrown with the cancellation suppressed inside it.
            e is CancellationException -> {
                // 上游取消异常被追加到tc抛异常
                tc.addSuppressed(e)
                throw tc
            }
            else -> {
                // 下游异常被追加到e抛异常
                e.addSuppressed(tc)
                throw e
            }
        }
    }
}

/**
 * 判断异常是否作业已取消
 */
@OptIn(InternalCoroutinesApi::class)
fun isJobCancelled(e: Throwable, coroutineContext: CoroutineContext): Boolean {
    // Without a Job in the context, no exception counts as this job's cancellation.
    val job = coroutineContext[Job] ?: return false
    return if (job.isCancelled) {
        val cancellationException = job.getCancellationException()
        isSameException(e, cancellationException)
    } else {
        false
    }
}

/**
 * 捕获流异常
 */
fun <T> Flow<T>.catchFlow(
    action: suspend FlowCollector<T>.(cause: Throwable) -> Unit
): Flow<T> = CatchingFlow(this, action)

/**
 * 判断异常是否相同
 */
fun isSameException(e: Throwable, other: Throwable?): Boolean {
    // Compares with equals, so a null other never matches.
    return other != null && other == e
}
