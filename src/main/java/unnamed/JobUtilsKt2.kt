package unnamed

import java.util.concurrent.CancellationException

/**
 * 创建Job
 * @param parent 父job，默认为null
 */
fun Job(parent: Job? = null): ScrollCallback = JobScrollCallback(parent)

/**
 * 取消上下文中的Job
 * @param e 取消任务时的异常对象，默认为null
 */
fun CoroutineContextBase.cancelCoroutine(e: CancellationException? = null) {
    // Does nothing when the context holds no Job.
    this[Job]?.cancel(e)
}

/**
 * 为Job注册完成时回调方法
 * @param handle 回调句柄
 * @return 注册回调句柄
 */
fun Job.invokeOnCompletionHandle(handle: ChildHandle): ChildHandle = invokeOnCompletion(DisposeOnCancel(handle))

/**
 * 对上下文中存在的Job进行处理
 */
fun CoroutineContextBase.cancelJob() {
    this[Job]?.cancelJobOf()
}

/**
 * 确保job处于运行状态
 * @param dc job对象
 * @throws CancellationException 如果dc已不处于运行状态，则抛出异常
 */
fun ensureActive(dc: Job) {
    // Throws the job's own cancellation exception, so callers see why it stopped.
    if (!dc.isActive) {
        throw dc.getCancellationException()
    }
}

/**
 * 上下文中的Job是否处于运行状态
 */
val CoroutineContextBase.isJobActive: Boolean get() = this[Job]?.isActive ?: false
