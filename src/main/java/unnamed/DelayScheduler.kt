package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Scheduler that can resume a coroutine after a delay and run a block after a timeout.
 */
public interface DelayScheduler {
    /**
     * Schedules resume of [continuation] after [timeMillis] milliseconds.
     */
    public fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>)

    /**
     * Schedules invocation of [block] after [timeMillis] milliseconds.
     * By default the shared scheduler from [MainDispatcherHolder] is used.
     */
    public fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        // The returned handle lets the caller cancel the block before it runs.
        return MainDispatcherHolder.mainDispatcher.invokeOnTimeout(timeMillis, block, context)
    }

    /**
     * Suspends for at least [time] milliseconds without blocking a thread.
     * Returns at once when [time] is not positive.
     */
    public suspend fun delay(time: Long) {
        // Zero or negative values return without suspending, so nothing is scheduled.
        if (time <= 0) return // don't delay
        // The caller stays suspended until the implementation resumes this continuation.
        // Cancelling the caller ends the wait early.
        return suspendCancellableCoroutine { scheduleResumeAfterDelay(time, it) }
    }
}
