/*
 * flow wraps a ProducerScope block in ChannelFlowBuilder, while channelFlow wraps a FlowCollector
 * block in FlowBuilder.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun <T> flow(block: suspend ProducerScope<T>.() -> Unit): Flow<T> {
    return ChannelFlowBuilder<T>(block)
}

fun <T> channelFlow(block: suspend FlowCollector<T>.() -> Unit): Flow<T> {
    return FlowBuilder<T>(block)
}
