/*
 * Abstract handler over a flow type F, pairing a canHandle test with createActions, which turns
 * the flow into an array of Unit continuations.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * @param F Flow
 */
internal abstract class FlowHandler<F> {
    abstract fun canHandle(flow: F): Boolean
    abstract fun createActions(flow: F): Array<Continuation<Unit>>
}
