/*
 * A channel whose sends never wait for capacity. offerInternal first tries to hand an element
 * straight to a receiver through the base class, and otherwise appends it with sendBuffered.
 * cancelList settles the operations still queued when the channel closes.
 */
package unnamed

open class UnboundedChannel<E>(
    onUndeliveredElement: UnaryFunction<E, Unit>?
) : ChannelBase<E>(onUndeliveredElement) {
    // result is `OFFER_SUCCESS | Closed`
    override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)
            when {
                result === OFFER_SUCCESS -> return OFFER_SUCCESS
                // OFFER_FAILED means no receiver took the element. A buffered send returns null on
                // success and a ClosedChannel if the channel has closed, and any other result
                // loops back for another try.
                result === OFFER_FAILED -> {
                    // try to buffer
                    when (val sendResult = sendBuffered(element)) {
                        null -> return OFFER_SUCCESS
                        is ClosedChannel<*> -> return sendResult
                        else -> { /* cannot happen -- retry */ }
                    }
                }
                result is ClosedChannel<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    /**
     * These fixed answers report a buffer that is never full, so a send is never held back for
     * capacity.
     */
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true
    final override val isBufferAlwaysFull: Boolean get() = false
    final override val isBufferFull: Boolean get() = false

    override fun cancelList(list: Any, closed: ClosedChannel<*>) {
        // cause collects the failures of undelivered-element callbacks across the loop and is
        // thrown only after every queued operation is handled, so one failing callback does not
        // skip the rest.
        var cause: WrappedException? = null
        when (list) {
            null -> {}
            is ArrayList<*> -> {
                for (i in list.indices.reversed()) {
                    val previous = list[i] as AbstractOperation
                    if (previous is SendChannelBase.UndeliveredOperation) {
                        cause = onUndeliveredElement?.callUndeliveredElementCatchingException(previous.element, cause)
                    } else
                        previous.process(closed)
                }
            }
            else -> {
                val previous = list as AbstractOperation
                if (previous is SendChannelBase.UndeliveredOperation) {
                    cause = onUndeliveredElement?.callUndeliveredElementCatchingException(previous.element, null)
                } else
                    previous.process(closed)
            }
        }
        cause?.let { throw it }
    }
}
