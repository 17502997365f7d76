/*
 * Cold flow: every collection reruns the block with that collector as receiver.
 */
package unnamed

/**
 * 冷flow构建器
 */
internal class FlowBuilder<T>(private val block: suspend FlowCollector<T>.() -> Unit) : AbstractFlow<T>() {
    override suspend fun collectSafely(collector: FlowCollector<T>) {
        collector.block()
    }
}
