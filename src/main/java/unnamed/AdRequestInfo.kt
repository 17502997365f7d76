package unnamed

/**
 * Counts and cost are kept as strings, and every field defaults to empty.
 */
data class AdRequestInfo(
    val areaCode: String = "", // 用户区域编码
    val categoryId: String = "", // 广告位ID
    val categoryName: String = "", // 广告位快照名称
    val refreshTimes: String = "", // 手动刷新次数
    val successCount: String = "", // 获取广告的成功次数
    val failedCount: String = "", // 获取广告的失败次数
    val cost: String = "", // 广告请求耗时
    val requestId: String = "", // 广告请求码
    val refreshMode: String = "", // 刷新模式
    val status: String = "" // 广告状态
)
