/*
 * Runs a suspending block as a lazily started deferred coroutine, with this coroutine serving as
 * both the block's receiver scope and its completion.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.intrinsics.startCoroutineCancellable

// Created inactive; the block only runs once the coroutine is started.
class BlockCoroutine<T>(
    parentContext: CoroutineContext,
    block: suspend CoroutineScope.() -> T
) : DeferredCoroutineBase<T>(parentContext, false) {
    private val continuation = block.createCoroutineUnintercepted(receiver = this, completion = this)

    override fun onStart() {
        // Intercepts and resumes the stored continuation cancellably, with this coroutine as the
        // completion.
        continuation.startCoroutineCancellable(this)
    }
}
