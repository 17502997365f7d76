package unnamed

/**
 * desc   : Pager 模式数据类
 */
data class PagerModeData(
    val lastPagerMode: Int = -1,              // 上一次的模式
    val currentPagerMode: Int = -1,           // 当前的模式
    val finalTargetMode: Int? = null          // 最终目标模式
)
