package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * 请求分发器
 *
 */
interface RequestDispatcher {
    /**
     * 执行请求分发
     */
    suspend fun dispatch(requestScope: CoroutineScope, onRequest: SuspendHandler)
}
