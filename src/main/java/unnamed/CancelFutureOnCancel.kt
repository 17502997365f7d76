/*
 * Cancels the wrapped Future without interrupting a running task, and only when cancelFuture
 * receives a non-null cause; a null cause leaves it running.
 */
package unnamed

import java.util.concurrent.Future

internal class CancelFutureOnCancel(
    private val future: Future<*>
) : CompositeBaseHolder() {
    override fun cancelFuture(cause: Throwable?) {
        if (cause != null) {
            future.cancel(false)
        }
    }

    override fun toString(): String = "CancelFutureOnCancel[$future]"
}
