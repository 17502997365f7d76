/*
 * Base sending task whose hasTask returns QueueStates.OFFER_SUCCESS and whose undeliveredHandler
 * returns null unless overridden.
 */
package unnamed

internal abstract class AbstractSender<E> : BaseTask(), SendingStore<E> {
    abstract fun onClosed(closed: Failed<*>)

    open fun undeliveredHandler(value: E): ((Throwable) -> Unit)? {
        return null
    }

    override fun hasTask(): QueueSymbol {
        return QueueStates.OFFER_SUCCESS
    }
}
