/*
 * Suspends a coroutine for a time in milliseconds by handing its continuation to a DelayScheduler
 * taken from the coroutine context.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

public suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0) return // don't delay
    return suspendCancellableCoroutine { cont: CancellableContinuation<Unit> ->
        // With Long.MAX_VALUE nothing is scheduled, so it waits until cancelled.
        if (timeMillis < Long.MAX_VALUE) {
            cont.context.delay.scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

internal val CoroutineContext.delay: DelayScheduler
    get() {
        // If the context's interceptor is not a DelayScheduler, or there is none, mainDispatcher
        // does the scheduling.
        val delay = this[ContinuationInterceptor] as? DelayScheduler
        return delay ?: mainDispatcher
    }
