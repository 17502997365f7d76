/*
 * Named Token singletons for queue operation outcomes, exposed to Java as static fields through
 * @JvmField.
 */
package unnamed

object QueueStates {
    @JvmField
    val EMPTY = Token("EMPTY")
    @JvmField
    val OFFER_SUCCESS = Token("OFFER_SUCCESS")
    @JvmField
    val OFFER_FAILED = Token("OFFER_FAILED")
    @JvmField
    val POLL_FAILED = Token("POLL_FAILED")
    @JvmField
    val ENQUEUE_FAILED = Token("ENQUEUE_FAILED")
    @JvmField
    val ON_CLOSE_HANDLER_INVOKED = Token("ON_CLOSE_HANDLER_INVOKED")
}
