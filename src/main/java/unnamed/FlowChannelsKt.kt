package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits every received element until the channel closes; cancels the channel afterwards when consume is set.
private suspend fun <T> FlowCollector<T>.emitAllImpl(
    channel: ReceiveChannel<T>,
    consume: Boolean
) {
    // Throws at once if the collecting coroutine is already cancelled.
    ensureActive()
    var cause: Throwable? = null
    try {
        while (true) {
            val result = channel.receiveCatching()
            if (result.isClosed) {
                // A channel closed with a cause rethrows it; a normal close just ends emission.
                result.exceptionOrNull()?.let { throw it }
                break
            }
            emit(result.getOrThrow())
        }
    } catch (e: Throwable) {
        // Any failure, including one thrown by a downstream emit, becomes the cancel cause.
        cause = e
        throw e
    } finally {
        if (consume) channel.cancelConsumed(cause)
    }
}

suspend fun <T> FlowCollector<T>.emitAll(
    channel: ReceiveChannel<T>
) = emitAllImpl(channel, true)

/**
 * Creates a [Flow] from the given [ReceiveChannel].
 */
fun <T> ReceiveChannel<T>.asFlow(): Flow<T> = ChannelAsFlow(this, false)
