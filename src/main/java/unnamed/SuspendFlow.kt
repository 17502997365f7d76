/*
 * A Flow whose collect returns Nothing, so it never completes normally.
 */
package unnamed

interface SuspendFlow<out T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>): Nothing
}
