package unnamed

/**
 * 默认实现
 */
object DefaultInstance : UiState
