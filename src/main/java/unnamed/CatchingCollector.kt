/*
 * Forwards values to the wrapped collector. An exception from that emit is stored in errorRef and
 * rethrown, which marks it as a downstream failure for catchImpl.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * 捕获流发射异常
 */
class CatchingCollector<T>(
    private val collector: FlowCollector<T>,
    private val errorRef: Ref.ObjectRef<Throwable?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) = try {
        collector.emit(value)
    } catch (e: Throwable) {
        errorRef.element = e
        throw e
    }
}
