/*
 * Records a cancelled continuation as an exceptional result, using a CancellationException that
 * names the continuation when no cause is given, and adds an atomic once-only resumed flag.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation

internal class CancelledContinuation(
    continuation: Continuation<*>,
    cause: Throwable?,
    handled: Boolean
) : CompletedExceptionally(
    cause ?: CancellationException("Continuation $continuation was cancelled normally"),
    handled
) {
    @Volatile
    private var _resumed = 0

    /**
     * Succeeds only while _resumed is 0 and atomically sets it to 1, so concurrent callers cannot
     * both get true.
     */
    fun c(): Boolean = c.compareAndSet(this, 0, 1)

    companion object {
        @JvmField
        val c: AtomicIntegerFieldUpdater<CancelledContinuation> =
            AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation::class.java, "_resumed")
    }
}
