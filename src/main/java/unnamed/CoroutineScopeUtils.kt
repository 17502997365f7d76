package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object CoroutineScopeUtils {
    /**
     * 安全地启动异步任务，无需传入 scope
     *
     * @param callBack 要执行的挂起函数
     * @return 包含 t 与所启动 Job 的 JobWrapper
     */
    fun <T> launchRunnable(
        t: T,
        callBack: suspend CoroutineScope.() -> Unit
    ): JobWrapper<T> {
        // Each call makes a new scope with no parent, so only the returned Job can cancel the
        // task.
        val job = CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            callBack()
        }
        return JobWrapper(t, job)
    }
}
