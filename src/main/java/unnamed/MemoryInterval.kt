package unnamed

/**
 * 描述：内存区间
 */
data class MemoryInterval(
    val memory: String?,
    val min: String?,
    val max: String?
)
