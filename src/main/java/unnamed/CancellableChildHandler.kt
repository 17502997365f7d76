/*
 * Turns a cancellation callback into a parent-cancelled signal on the child continuation, with the
 * cause taken from job.
 */
package unnamed

internal class CancellableChildHandler(@JvmField val child: CancellableContinuation<*>) :
    EmptyAbstractBase() {
    override fun onCancellation(cause: Throwable?) {
        child.parentCancelled(child.getContinuationCancellationCause(job))
    }
}
