/*
 * Adapts a SendChannel to a FlowCollector, so each emit suspends on channel.send until the value
 * is accepted.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

class ChannelEmitter<T>(private val channel: SendChannel<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        channel.send(value)
    }
}
