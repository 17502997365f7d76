package unnamed

/**
 * One check of the multi-scene card provider's chain (NotifySceneCardManager): 0 passes the
 * notice on to the next interceptor, any other value stops the chain with that result.
 */
interface SceneInterceptor {
    suspend fun toResult(request: SceneMessage): Int
}
