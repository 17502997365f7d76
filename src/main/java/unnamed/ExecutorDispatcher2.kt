/*
 * Sends coroutine dispatch calls to a single TaskDispatcher built from the constructor's pool
 * sizes, keep-alive time and name. dispatch enqueues normally, and dispatchYield enqueues with
 * tailDispatch set. dispatchTask passes its Counter and yield flag straight through.
 */
package unnamed

/**
 * 基于线程池的任务分发器实现，
 * 封装了 [TaskDispatcher]。
 */
@Suppress("unused")
open class ExecutorDispatcher2 internal constructor(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleWorkerKeepAliveNs: Long,
    private val schedulerName: String
) : ExecutorServiceDispatcher() {

    /**
     * Built once during construction from the constructor properties, which are already assigned
     * by then.
     */
    private var dispatcher: TaskDispatcher = createDispatcher()

    private fun createDispatcher(): TaskDispatcher {
        return TaskDispatcher(
            corePoolSize, maxPoolSize,
            idleWorkerKeepAliveNs, schedulerName
        )
    }

    fun dispatchTask(block: Runnable, context: Counter, yield: Boolean) {
        return dispatcher.enqueue(block, context, yield)
    }

    override fun dispatch(context: CoroutineContextBase, block: Runnable) {
        dispatcher.enqueue(block)
    }

    override fun dispatchYield(context: CoroutineContextBase, block: Runnable) {
        dispatcher.enqueue(block, tailDispatch = true)
    }
}
