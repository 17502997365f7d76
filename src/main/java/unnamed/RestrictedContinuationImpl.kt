package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Base class for the continuation corresponding to the body of a restricted coroutine,
 * which must run with [EmptyCoroutineContext].
 */
internal abstract class RestrictedContinuationImpl(
    completion: Continuation<Any?>?
) : BaseContinuation(completion) {
    init {
        // Completion may be null. Otherwise its context must be EmptyCoroutineContext, or
        // construction throws IllegalArgumentException.
        require(completion == null || completion.context == EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    /**
     * Always EmptyCoroutineContext, whatever the completion carries.
     */
    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
