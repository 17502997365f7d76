/*
 * Base flow whose subclasses emit through collectSafely, while collect wraps the caller's
 * collector in a SafeCollector bound to the current coroutine context. The finally block releases
 * that collector whether emission completes, is cancelled or throws.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

public abstract class AbstractFlow<T : Any> : Flow<T> {

    // 由子类实现，向传入的收集器发射数据
    public abstract suspend fun collectSafely(collector: FlowCollector<T>)

    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectSafely(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
