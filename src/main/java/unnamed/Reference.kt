package unnamed

/**
 * 表示一个当前引用和生成下一个引用的函数
 */
data class Reference<T : Any>(
    val current: T,
    val next: () -> T
)
