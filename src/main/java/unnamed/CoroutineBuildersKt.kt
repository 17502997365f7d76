package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Creates a coroutine in a context derived from this scope and [context] and returns it as a [DataLoader].
 *
 * A lazy [start] creates a [BlockCoroutine] holding [block]; otherwise the coroutine is created active.
 * In both cases the coroutine is then started with [start] and [block].
 *
 * @param context context of the coroutine. The default value is [EmptyCoroutineContext].
 * @param start coroutine start option. The default value is [CoroutineStart.DEFAULT].
 * @param block the coroutine code which will be invoked in the context of the provided scope.
 **/
fun <T> CoroutineScope.async(
    context: CoroutineContextBase = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): DataLoader<T> {
    val newContext = newCoroutineContext(context)
    val coroutine = if (start.isLazy)
        BlockCoroutine(newContext, block) else
        ActiveDataLoader(newContext, active = true)
    // The coroutine itself is passed as the receiver of block.
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * Launches a new coroutine in a context derived from this scope and [context] and returns it as a [Job].
 *
 * A lazy [start] creates a [StartOnDemandCoroutine] holding [block]; otherwise the coroutine is created active.
 * In both cases the coroutine is then started with [start] and [block].
 *
 * @param context context of the coroutine. The default value is [EmptyCoroutineContext].
 * @param start coroutine start option. The default value is [CoroutineStart.DEFAULT].
 * @param block the coroutine code which will be invoked in the context of the provided scope.
 **/
fun CoroutineScope.launch(
    context: CoroutineContextBase = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    val newContext = newCoroutineContext(context)
    // A lazy start only stores block; otherwise the job is created already active.
    val coroutine = if (start.isLazy)
        StartOnDemandCoroutine(newContext, block) else
        ParentContextJob(newContext, active = true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * Calls the specified suspending block with a given coroutine context, suspends until it completes, and returns
 * the result.
 *
 * The new context is checked for cancellation first. If it is the same as the current one, or differs only in
 * something other than its [ContinuationInterceptor], the [block] is started undispatched in the current
 * call-frame; otherwise it is started cancellably on the new dispatcher and its result is awaited.
 */
suspend fun <T> withContext(
    context: CoroutineContextBase,
    block: suspend CoroutineScope.() -> T
): T {
    // The continuation is taken uninterceptedly so the fast paths can run block in the current
    // call-frame.
    return suspendCoroutineUninterceptedOrReturn sc@{ uCont ->
        // compute new context
        val oldContext = uCont.context
        val newContext = oldContext.mergeContext(context)
        // always check for cancellation of new context
        newContext.ensureActive()
        // FAST PATH #1 -- new context is the same as the old one
        if (newContext === oldContext) {
            val coroutine = SameContextCoroutine(newContext, uCont)
            // Gives block's result directly if it finished without suspending, otherwise the
            // suspension marker.
            return@sc coroutine.startUndispatchedOrReturn(coroutine, block)
        }
        // FAST PATH #2 -- the new dispatcher is the same as the old one (something else changed)
        if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
            val coroutine = ThreadLocalContinuation(newContext, uCont)
            // There are changes in the context, so this thread needs to be updated
            withCoroutineContext(newContext, null) {
                // return@sc leaves the whole lambda, so the slow path below never runs after this
                // branch.
                return@sc coroutine.startUndispatchedOrReturn(coroutine, block)
            }
        }
        // SLOW PATH -- use new dispatcher
        val coroutine = DispatchingCoroutine(newContext, uCont)
        // Only here does block run on the new interceptor instead of the caller's frame.
        block.startCancellable(coroutine, coroutine)
        // Returns the value if already complete; otherwise the suspension marker, and uCont is
        // resumed later.
        coroutine.getResult()
    }
}
