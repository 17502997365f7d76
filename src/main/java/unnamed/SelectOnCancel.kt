/*
 * When cancelled, claims the select and, only on success, starts block cancellably with its
 * continuation; invoke forwards here.
 */
package unnamed

internal class SelectOnCancel<R>(
    @JvmField val select: SelectInstance<R>,
    @JvmField val block: UnaryFunction<Continuation<R>, Any?>
) : JobNode() {

    override fun onCancellation(cause: Throwable?) {
        if (select.trySelect()) {
            block.startCoroutineCancellable(select.continuation)
        }
    }

    override fun invoke(cause: Throwable?) = onCancellation(cause)
}
