package unnamed

/**
 * Receiver of values that are handed over one by one or all at once.
 */
abstract class FlowCollectorBase<in T> {

    /**
     * Receives a single value.
     */
    abstract suspend fun emit(value: T)

    /**
     * Passes the iterator of the given [fl] to [emitAllIterator].
     */
    suspend fun emitAllFlow(fl: ItemIterable<T>) {
        emitAllIterator(fl.iterator())
    }

    /**
     * Receives every value left in [itr]; [emitAllFlow] always delegates here.
     */
    abstract suspend fun emitAllIterator(itr: Iterator<T>)
}
