package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class UndispatchedCollector<T>(
    downstream: FlowCollector<T>,
    private val emitContext: CoroutineContext
) : FlowCollector<T> {
    private val countOrElement = threadContextElements(emitContext) // precompute once
    // Forwards each value to the downstream collector; allocated once on creation
    private val emitRef: suspend (T) -> Unit = { downstream.emit(it) }

    override suspend fun emit(value: T) {
        // Each value is sent downstream inside emitContext, reusing the precomputed context state
        // and forwarding lambda.
        withUndispatchedContext(emitContext, value, countOrElement, emitRef)
    }
}
