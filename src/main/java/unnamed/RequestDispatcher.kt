package unnamed

/**
 * 请求分发器
 *
 */
interface RequestDispatcher {
    /**
     * 执行请求分发
     */
    suspend fun dispatch(requestScope: RequestScope, onRequest: SuspendHandler)
}
