package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** A continuation that is already complete; any use of it throws. */
@PublishedApi
internal object EmptyContinuation : Continuation<Any?> {
    /**
     * Even reading the context throws, so this object must never be resumed or used as a live
     * continuation.
     */
    override val context: CoroutineContext
        get() = throw IllegalStateException("This continuation is already complete")

    override fun resumeWith(result: Result<Any?>) {
        throw IllegalStateException("This continuation is already complete")
    }

    /**
     * The only member that does not throw, so it can be logged.
     */
    override fun toString(): String {
        return "This continuation is already complete"
    }
}
