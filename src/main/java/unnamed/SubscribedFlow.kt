/*
 * Collector that forwards each emission to its downstream. On subscription it runs its action
 * against a SafeCollector around the downstream, then passes the call down a chain of nested
 * SubscribedFlow collectors.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

internal class SubscribedFlow<T>(
    @JvmField
    var downstream: FlowCollector<T>,
    @JvmField
    val subscriptionAction: suspend FlowCollector<T>.() -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        downstream.emit(value)
    }

    suspend fun onSubscription() {
        val safeRawCollector = SafeCollector(this.downstream, coroutineContext)
        try {
            subscriptionAction(safeRawCollector)
        } finally {
            // Released in finally, so it also runs when the action throws; the chain step below is
            // skipped in that case.
            safeRawCollector.releaseIntercepted()
        }
        // Copied to a local because a mutable property cannot be smart-cast.
        val downstream = this.downstream
        if (downstream is SubscribedFlow<*>) {
            downstream.onSubscription()
        }
    }
}
