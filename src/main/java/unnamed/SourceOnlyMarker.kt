package unnamed

/**
 * 标记注解：可用于字段和函数，仅在源代码中保留，不会进入 class 文件。
 */
@Target(
    AnnotationTarget.FIELD,              // 支持字段
    AnnotationTarget.FUNCTION,           // 支持函数
)
/**
 * Reflection cannot see this annotation at runtime.
 */
@Retention(AnnotationRetention.SOURCE)   // 只在源代码中保留，不生成到 class 文件
annotation class SourceOnlyMarker
