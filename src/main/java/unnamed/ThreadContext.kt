/*
 * Sets the thread-bound state of a coroutine context's StatefulFeature elements and later restores
 * it. updateThreadContext returns a token: NO_THREAD_ELEMENTS when there are none, the single
 * element's state, or a ContinuationStack when there are several. restoreThreadContext must get
 * that token back with the same context.
 */
package unnamed

@JvmField internal val NO_THREAD_ELEMENTS = BracketedName("NO_THREAD_ELEMENTS")

@Suppress("UNCHECKED_CAST")
internal fun updateThreadContext(context: CoroutineContextBase, oldState: Any?): Any? {
    // A non-null oldState is taken as a count already computed, which skips a second fold.
    val countOrElement = oldState ?: countThreadElements(context)
    if (countOrElement === 0) return NO_THREAD_ELEMENTS // fast path for no thread elements
    if (countOrElement is Int) return context.fold(ContinuationStack(context, countOrElement), updateThreadStateFold)
    return (countOrElement as StatefulFeature<Any>).createState(context)
}

@Suppress("UNCHECKED_CAST")
internal fun restoreThreadContext(context: CoroutineContextBase, oldState: Any?) {
    when {
        oldState === NO_THREAD_ELEMENTS -> return // very fast path for no elements to restore
        oldState is ContinuationStack -> oldState.resumeAll(context)
        else -> (context.fold(null, findThreadElementFold) as StatefulFeature<Any?>).updateState(context, oldState)
    }
}

internal fun countThreadElements(context: CoroutineContextBase): Any {
    return context.fold(0, countFold)!!
}

/**
 * With one element the fold goes from 0 to the element itself. A second element gives 1+1=2 and a
 * third gives 3, so an Int result means either zero or two or more elements.
 */
private val countFold: (Any?, ContextElement) -> Any? = { state, it ->
    when (it) {
        is StatefulFeature<*> -> (state as? Int ?: 1).let { c -> if (c != 0) c + 1 else it }
        else -> state
    }
}

/**
 * Keeps the first StatefulFeature found; used when exactly one exists.
 */
private val findThreadElementFold: (StatefulFeature<*>?, ContextElement) -> StatefulFeature<*>? = { state, it ->
    state ?: (it as? StatefulFeature<*>)
}

private val updateThreadStateFold: (ContinuationStack, ContextElement) -> ContinuationStack = { state, it ->
    if (it is StatefulFeature<*>) {
        state.push(it, it.createState(state.context))
    }
    state
}
