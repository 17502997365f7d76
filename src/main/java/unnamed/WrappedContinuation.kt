/*
 * Forwards every resume unchanged to the wrapped continuation while reporting its own context, and
 * exposes the wrapped one as caller frame only when it implements CallerFrame.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class WrappedContinuation<T>(uCont: Continuation<T>, override val context: CoroutineContext) :
    Continuation<T>, CallerFrame {

    private val delegate = uCont

    override val callerFrame: CallerFrame? get() = delegate as? CallerFrame

    override fun resumeWith(result: Result<T>) {
        delegate.resumeWith(result)
    }
}
