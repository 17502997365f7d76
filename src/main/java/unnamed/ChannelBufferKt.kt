/*
 * Buffers a flow's emissions. It checks the capacity and overflow policy, turns CONFLATED into
 * capacity 0 with DROP_OLDEST, and then either fuses into a FusibleFlow or wraps the flow in a
 * ChannelFlowOperatorImpl; conflate is simply buffer(CONFLATED).
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST
import kotlinx.coroutines.channels.BufferOverflow.SUSPEND
import kotlinx.coroutines.channels.Channel.Factory.BUFFERED
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import kotlinx.coroutines.flow.Flow

public fun <T> Flow<T>.buffer(capacity: Int = BUFFERED, onBufferOverflow: BufferOverflow = SUSPEND): Flow<T> {
    // Negative values pass only when they are the BUFFERED or CONFLATED sentinels.
    require(capacity >= 0 || capacity == BUFFERED || capacity == CONFLATED) {
        "Buffer size should be non-negative, BUFFERED, or CONFLATED, but was $capacity"
    }
    
    // CONFLATED sets its own overflow policy, so pairing it with anything but SUSPEND is rejected.
    require(!(capacity == CONFLATED && onBufferOverflow != SUSPEND)) {
        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
    }
    
    // The destructured onBufferOverflow shadows the parameter, so the code below sees the adjusted
    // policy; for example, buffer(CONFLATED) becomes capacity 0 with DROP_OLDEST.
    val (newc, onBufferOverflow) = when (capacity) {
        CONFLATED -> Pair(0, DROP_OLDEST)
        else -> Pair(capacity, onBufferOverflow)
    }
    return when (this) {
        is FusibleFlow<T> -> this.fuse(
            capacity = newc,
            onBufferOverflow = onBufferOverflow
        )
        
        else -> ChannelFlowOperatorImpl(
            flow = this,
            capacity = newc,
            onBufferOverflow = onBufferOverflow
        )
    }
}

public fun <T> Flow<T>.conflate(): Flow<T> =
    buffer(CONFLATED)
