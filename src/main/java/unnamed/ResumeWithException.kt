/*
 * When invoked, resumes the continuation with a failure carrying the cause if the job's state is a
 * HandledException, and otherwise with the unwrapped state.
 */
package unnamed

class ResumeWithException<T>(private val continuation: CancellableContinuation2<T>) : JobNode() {
    override fun invoke(cause: Throwable?) {
        when (val state = job.state) {
            is HandledException -> {
                continuation.resumeWith(Result.failure(state.cause))
            }
            else -> {
                continuation.resumeWith(Result.success(JobSupport.unwrapState(state)))
            }
        }
    }
}
