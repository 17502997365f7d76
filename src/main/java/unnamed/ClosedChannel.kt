/*
 * Represents a closed channel that serves as both an operation node and a store. take and
 * takeResult return the instance itself, and offer, process and cancel do nothing. Both merge
 * overloads complete any order they are given and return the shared resume token.
 */
package unnamed

internal class ClosedChannel<E>(
    @JvmField val closeCause: Throwable?
) : AbstractOperation(), Store<E> {

    override fun take(): ClosedChannel<E> = this

    override fun offer(element: E) {}

    override fun merge(item: E, order: OperationNode.TaskOperation?): BracketedName {
        order?.complete()
        return ResumeTokens.resumeToken
    }

    override fun process(
        channel: ClosedChannel<*>
    ) {}

    override fun cancel() {}

    override fun takeResult(): ClosedChannel<E> = this
    override fun merge(
        order: OperationNode.TaskOperation?
    ): BracketedName {
        order?.complete()
        return ResumeTokens.resumeToken
    }

    /**
     * Uses the stored cause when there is one. Otherwise it builds AppListEndException here, while
     * receiveException below builds SceneStateException.
     */
    val closedException: Throwable
        get() = closeCause ?: AppListEndException("Channel was closed")

    val receiveException: Throwable
        get() = closeCause ?: SceneStateException("Channel was closed")

    override fun toString(): String = "Closed@${hexAddress()}[$closeCause]"
}
