/*
 * Declares a CancellationException subtype without a message that callers can tell apart by type.
 */
package unnamed

import java.util.concurrent.CancellationException

class UtilCancellationException: CancellationException() {
}
