package unnamed

@JvmField
val NO_VALUE: Token = Token("NO_VALUE")

/**
 * Returns this flow itself when [capacity] is 0 or -3 and [onBufferOverflow] is [BufferOverflow.SUSPEND],
 * otherwise wraps it into a [ChannelFlowWrapper] with the given parameters.
 */
public fun <T> SuspendFlow<T>.buffer(
    context: CoroutineContextBase,
    capacity: Int,
    onBufferOverflow: BufferOverflow
): Flow<T> = when (onBufferOverflow) {
    // Any other overflow strategy always wraps the flow, even when capacity is 0.
    BufferOverflow.SUSPEND -> when (capacity) {
        0, -3 -> this // Fast-path, no additional buffering
        else -> ChannelFlowWrapper(this, context, capacity, onBufferOverflow)
    }
    else -> ChannelFlowWrapper(this, context, capacity, onBufferOverflow)
}
