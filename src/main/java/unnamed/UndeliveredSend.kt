package unnamed

import kotlinx.coroutines.CancellableContinuation

internal class UndeliveredSend<E>(
    pollResult: E,
    cont: CancellableContinuation<Unit>,
    @JvmField val onUndeliveredElement: (E) -> Unit
) : SendElement<E>(pollResult, cont) {
    /**
     * The handler runs only after a successful resume; when the resume fails, this returns false
     * without calling it.
     */
    override fun tryResumeSend(): Boolean {
        if (!super.tryResumeSend()) {
            return false
        }
        // The element was not delivered, so hand it to the handler
        onFinish()
        return true
    }

    override fun onFinish() {
        handleUndeliveredElement(onUndeliveredElement, takeResult(), cont.context)
    }
}
