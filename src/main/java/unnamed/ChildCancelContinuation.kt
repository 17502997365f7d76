/*
 * Overrides childCancelled to hand the child's cause to cancelImpl and return its result.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * ChildCancelContinuation  子协程取消时同时取消自身
 *
 */
class ChildCancelContinuation<T>(
    context: CoroutineContextBase,
    uCont: Continuation<T>
) : CancelableCoroutine<T>(context, uCont) {
    override fun childCancelled(cause: Throwable): Boolean = cancelImpl(cause)
}
