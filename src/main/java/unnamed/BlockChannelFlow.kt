/*
 * Wraps a suspending producer block as a channel flow: collecting runs the block on the given
 * producer scope.
 */
package unnamed

internal open class BlockChannelFlow<T>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext2,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override fun toString(): String =
        "block[$block] -> " + super.toString()

    override suspend fun collectTo(scope: ProducerScope<T>) = block.invoke(scope)
}
