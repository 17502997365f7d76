/*
 * Builds a CancellationException with the given message and cause attached.
 */
package unnamed

import java.util.concurrent.CancellationException

@PublishedApi
internal fun createCancellationException(message: String?, cause: Throwable?) =
    CancellationException(message).also { it.initCause(cause) }
