/*
 * Job completion handler that resumes its continuation with Unit, even when a cause is passed.
 */
package unnamed

import kotlin.coroutines.Continuation

class ContinuationResumer(
    private val continuation: Continuation<Unit>
) : JobNode() {
    override fun invoke(cause: Throwable?) {
        this.continuation.resumeWith(Result.success(Unit))
    }
}
