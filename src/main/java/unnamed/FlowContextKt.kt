/*
 * Runs a suspending block with another coroutine context installed on the current thread, without
 * dispatching. Also decides whether a flow collector must be wrapped before it receives emissions
 * from emitContext.
 */
package unnamed

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Continuation that runs in the undispatched mode
suspend fun <T, V> withUndispatchedContext(
    newContext: CoroutineContextBase,
    value: V,
    countOrElement: Any = countThreadElements(newContext),
    block: suspend (V) -> T?
) = suspendCoroutineUninterceptedOrReturn<T?> { uCont ->
    val oldValue = updateThreadContext(newContext, countOrElement)
    // 无论 block 正常返回还是抛出异常，都恢复先前的线程上下文
    return@suspendCoroutineUninterceptedOrReturn try {
        // The result is either the block's value or the suspension marker. The finally runs in
        // both cases, so the old thread context is back even when the block only suspends; a later
        // resumption reaches uCont through ContextContinuation.
        block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(uCont, newContext))
    } finally {
        restoreThreadContext(newContext, oldValue)
    }
}

/**
 * Only ChannelEmitter and ChannelScopeEmitter pass through unchanged; any other collector is
 * wrapped in UndispatchedCollector bound to emitContext.
 */
internal fun <T> FlowCollector<T>.ensureSafeFlow(emitContext:CoroutineContextBase): FlowCollector<T> = when(this) {
    // 快速路径，已经安全
    is ChannelEmitter -> this
    is ChannelScopeEmitter ->this
    else -> UndispatchedCollector(this,emitContext)
}
