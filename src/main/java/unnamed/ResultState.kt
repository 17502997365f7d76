/*
 * Only Done reports success; Error carries a message string.
 */
package unnamed

sealed class ResultState(val success: Boolean) {
    object Idle : ResultState(false)        // 初始状态
    object Done : ResultState(true)
    class Error(val error: String) : ResultState(false)
}
