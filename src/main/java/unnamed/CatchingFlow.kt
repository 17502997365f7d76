/*
 * A Flow that collects the upstream through catchImpl and runs action on the same collector only
 * when an upstream exception comes back.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 捕获流异常
 */
class CatchingFlow<T>(
    private val flow: Flow<T>,
    private val action: suspend FlowCollector<T>.(cause: Throwable) -> Unit
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        flow.catchImpl(collector)?.let {
            action(collector, it)
        }
    }
}
