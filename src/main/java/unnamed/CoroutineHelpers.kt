/*
 * Helpers that cancel a receive channel with a cause and send values into a channel from blocking
 * code.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.trySendBlocking

/**
 * 以 cause 为原因取消通道
 */
fun ReceiveChannel<*>.closeChannel(cause: Throwable?) {
    // A CancellationException cause is used unchanged; any other cause is wrapped with its
    // message, and null cancels without a cause.
    cancel(cause as? CancellationException ?: cause?.let { CancellationException(it.message, it) })
}

fun <E> SendChannel<E>.resumeValue(value: E): ChannelResult<Unit> {
    return trySendBlocking(value)
}
