/*
 * Ties the given Future to this continuation by handing a CancelFutureOnCancel wrapping it to
 * invokeOnCancellation.
 */
package unnamed

import java.util.concurrent.Future

internal fun CancellableContinuation<*>.bindFutureCancellation(future: Future<*>) {
    invokeOnCancellation(CancelFutureOnCancel(future))
}
