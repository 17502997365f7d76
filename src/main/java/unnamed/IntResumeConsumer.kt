/*
 * Bridges a Java Consumer to an Int continuation, resuming only while its job is active.
 */
package unnamed

import java.util.function.Consumer
import kotlin.coroutines.Continuation

class IntResumeConsumer(
    private val continuation: Continuation<Int>
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        if (continuation.context.isActiveJob()) {
            // Any value that is not an Int, including null, resumes with 0.
            continuation.resumeSafely(t as? Int ?: 0)
        }
    }
}
