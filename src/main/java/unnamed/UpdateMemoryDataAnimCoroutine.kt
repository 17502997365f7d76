/*
 * Passes the session id and flag straight to the memory DAO's updateAnim.
 */
package unnamed

/**
 * 用于更新数据库昨日动画播放的表示
 */
suspend fun updateMemoryDataAnimCoroutine(sessionId: String, yesterdayPlayAnim: Boolean) {
    getMemoryDaoStatic().updateAnim(sessionId, yesterdayPlayAnim)
}
