/*
 * Turns a suspend block into a Flow: each collect runs the block with its collector inside a new
 * child scope of the collecting coroutine's context.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs [block] in a child scope of the caller's context, started undispatched.
 */
internal suspend fun <R> runScoped(block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val coroutine = FlowCoroutine(uCont.context, uCont)
        // Runs block at once without dispatching, returning its result or a suspension marker.
        coroutine.startUndispatchedOrReturn(coroutine, block)
    }

internal fun <R> scopedFlow(
    block: suspend CoroutineScope.(FlowCollector<R>) -> Unit
): Flow<R> = object : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        runScoped { block(collector) }
    }
}
