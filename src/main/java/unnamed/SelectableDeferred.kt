/*
 * A deferred result built on JobSupport that starts active and attaches to the parent job on
 * creation. It completes through complete, can serve as a select clause, and sets onCancelComplete
 * to true so cancelling completes it.
 */
package unnamed

public class SelectableDeferred<T> public constructor(parent: Job?) : JobSupport(true), CompletableDeferred<T>, SelectClause<T> {
    init { initParentJob(parent) }

    override suspend fun await(): T {
        return awaitInternal() as T
    }

    override fun getCompleted(): T {
        return getCompletedInternal() as T
    }

    override fun <R> registerSelectClause(select: SelectInstance<R>, block: suspend (T) -> R?) {
        registerSelectClause1Internal(select, block)
    }

    override fun complete(value: T): Boolean {
        return makeCompleting(value)
    }

    override val onCancelComplete: Boolean get() = true
}
