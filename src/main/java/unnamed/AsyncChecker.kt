package unnamed

/**
 * Suspending, so callers must be in a coroutine. The key may be null.
 */
interface AsyncChecker {
    /**
     * 检查条件是否满足
     * @param key 条件的key
     * @return 是否满足条件
     */
    suspend fun checkCondition(key: String?): Boolean
}
