/*
 * A pending channel send that pairs the element with the sender's suspended continuation. Resuming
 * the continuation with Unit lets the sender continue, while a closed channel resumes it with that
 * channel's send exception.
 */
package unnamed

import kotlin.coroutines.resumeWithException

internal open class SendElement<E>(
    val element: E,
    @JvmField val continuation: CancellableContinuation<Unit>
) : Send() {

    override fun takeResult(): E = element

    override fun tryResumeSend(otherOp: BaseTask.TaskOperation?): BracketedName? {
        // If tryResume gives null, this returns null and otherOp is left unfinished.
        continuation.tryResume(Unit, otherOp?.desc) ?: return null
        otherOp?.finish()
        return ResumeTokens.resumeToken
    }

    /**
     * Must follow a successful tryResumeSend, using the same resume token that it returned.
     */
    override fun completeResumeSend() = continuation.completeResume(ResumeTokens.resumeToken)

    override fun resumeSendClosed(closed: ClosedChannel<*>) =
        continuation.resumeWithException(closed.sendException)

    override fun toString(): String = "${simpleClassName(this)}@${hexAddress(this)}(${takeResult()})"

}
