/*
 * A coroutine that also acts as a channel. Send, receive, iteration, close and close handlers are
 * all forwarded to the wrapped channel instance. Every cancel path ends in cancelInternal, which
 * cancels that channel and then this coroutine with one shared exception, so consumers of the
 * channel and the job see the same cancellation.
 */
package unnamed

import java.util.concurrent.CancellationException

/**
 * 协程Channel
 */
open class ChannelCoroutine2<E>(
    parentContext: CoroutineContextBase,
    val channel: ChannelBuffer<E>,
    initParentJob: Boolean,
    active: Boolean
) : AbstractCoroutineBase<UnitObject>(parentContext, initParentJob, active), ChannelBuffer<E> {

    override val isClosedForSend: Boolean
        get() = channel.isClosedForSend

    override fun cancel() {
        cancelInternal(JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    /**
     * The given cause is not used: a new JobCancellationException is always built, and true is
     * returned even if the coroutine was already cancelled.
     */
    final override fun cancel(cause: Throwable?): Boolean {
        cancelInternal(JobCancellationException(cancellationExceptionMessage(), null, this))
        return true
    }

    /**
     * An early return on an already cancelled coroutine keeps the channel from being cancelled
     * twice. A null cause gets a default JobCancellationException.
     */
    final override fun cancel(cause: CancellationException?) {
        if (isCancelled) {
            return
        }
        cancelInternal(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    override fun cancelInternal(cause: Throwable) {
        // The exception is converted once, so the channel and the coroutine both receive the same
        // CancellationException.
        val exception = cause.toCancellationException()
        channel.cancel(exception)
        cancelCoroutine(exception)
    }

    override fun invokeOnClose(handler: UnaryFunction<@ParameterName("cause") Throwable?, UnitObject>) {
        channel.invokeOnClose(handler)
    }

    override suspend fun receiveCatching(): ChannelResult<E> = channel.receiveCatching()

    override val onReceiveCatching: ReceiveSelectClause<ChannelResult<E>>
        get() = channel.onReceiveCatching

    override fun trySend(element: E): ChannelResult<UnitObject> = channel.trySend(element)

    override suspend fun send(element: E) = channel.send(element)
    override fun iterator(): SuspendIterator<E> = channel.iterator()

    override fun close(cause: Throwable?): Boolean = channel.close(cause)
}
