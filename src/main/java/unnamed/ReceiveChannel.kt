/*
 * Receiving side of a channel: receive or select a ChannelResult, iterate, or cancel with an
 * optional cause.
 */
package unnamed

import java.util.concurrent.CancellationException

public interface ReceiveChannel<E> {

    public val onReceive: SelectClause1<ChannelResult<E>>

    public suspend fun receive(): ChannelResult<E>

    public operator fun iterator(): ChannelIterator<E>

    public fun cancel(cause: CancellationException? = null)
}
