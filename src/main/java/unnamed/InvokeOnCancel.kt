package unnamed

class InvokeOnCancel(
    // Clients can pass any logic here to be invoked when cancellation occurs
    private val handler: (Throwable?) -> Unit
) : CompositeBaseHolder() {

    /**
     * The cause is passed straight to the client handler and may be null.
     */
    override fun onCancellation(cause: Throwable?) = handler.invoke(cause)

    override fun toString(): String = "InvokeOnCancel[${handler.simpleClassName}@${hexAddress(this)}]"
}
