package unnamed

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * A channel that holds at most one value; a newly sent element replaces the held one.
 *
 * The main point here is that [offerInternal] of this channel does not suspend.
 */
internal open class ConflatedValueChannel<E : Any>(
    onUndeliveredElement: OnUndeliveredElement<E>?
) : AbstractChannel<E>(onUndeliveredElement) {

    // LOCKING PROTOCOL: every operation must acquire this lock before operating with channel's state.
    private val lock = ReentrantLock()
    /**
     * EMPTY marks "no value held", which is different from any element. E : Any keeps null out of
     * the buffer.
     */
    private var value: Any? = QueueStates.EMPTY

    final override val isBufferAlwaysEmpty: Boolean get() = false
    final override val isBufferAlwaysFull: Boolean get() = false
    final override val isFullImpl: Boolean get() = false
    final override val isEmptyImpl: Boolean get() = lock.withLock { value === QueueStates.EMPTY }

    override fun enqueueReceiveInternal(receive: Receive<E>): Boolean = lock.withLock {
        super.enqueueReceiveInternal(receive)
    }

    @Suppress("DEPRECATION_ERROR", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")
    override fun offerInternal(element: E): Any {
        var receive: ReceiveOrClosed<E>? = null
        lock.withLock {
            // If we are already closed, then send fails
            closedForSend?.let { return it }
            // if there are is already a waiting receiver, then deliver to it directly
            if (value === QueueStates.EMPTY) {
                loop@ while (true) {
                    receive = takeFirstReceiveOrPeekClosed() ?: break@loop // break when no more receivers
                    if (receive is Closed<*>) return receive!!
                    // A non-null token means this receiver claimed the element. Its resume is
                    // finished after the lock is released. A null token means that receiver is
                    // gone, so the loop tries the next one.
                    if (receive!!.tryResumeReceive(element, null) != null) return@withLock
                }
            }
            // no waiting receivers
            setValueReturningUndelivered(element)?.let { throw it }
            return QueueStates.OFFER_SUCCESS
        }
        // return successful result
        receive!!.completeResumeReceive(element)
        return receive!!.offerResult
    }

    @Suppress("DEPRECATION_ERROR", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")
    override fun pollInternal(): Any? = lock.withLock {
        val result = value
        // A held value is still handed out after close. Only an empty channel reports the closed
        // token, or POLL_FAILED when not closed.
        return if (result === QueueStates.EMPTY) closedForSend ?: QueueStates.POLL_FAILED else {
            value = QueueStates.EMPTY
            result
        }
    }

    public override fun pollSelectInternal(select: SelectInstance<*>): Any? = lock.withLock {
        val result = value
        if (result === QueueStates.EMPTY) return closedForSend ?: QueueStates.POLL_FAILED
        // The value is consumed only if this select wins. A lost select leaves it in place.
        if (!select.trySelect()) return ALREADY_SELECTED
        value = QueueStates.EMPTY
        return result
    }

    private fun setValueReturningUndelivered(element: Any?): WrappedException? {
        var result: WrappedException? = null
        if (value !== QueueStates.EMPTY) {
            @Suppress("UNCHECKED_CAST")
            result = onUndeliveredElement?.callUndeliveredElementCatchingException(value as E)
        }
        value = element
        return result
    }

    /**
     * Clears the value under the lock, but throws any undelivered-callback exception only after
     * the superclass cancellation has run.
     */
    override fun onCancelIdempotent(wasClosed: Boolean) {
        var result: WrappedException? = null
        lock.withLock {
            result = setValueReturningUndelivered(QueueStates.EMPTY)
        }
        super.onCancelIdempotent(wasClosed)
        result?.let { throw it }
    }

    override val bufferDebugString: String
        get() = lock.withLock { "(value=$value)" }
}
