package unnamed

/**
 * 埋点参数聚合model类
 */
data class HosTrackEventParams(
    // 方法名称
    val methodName: String,
    // 埋点基础属性
    val businessInfo: AdBannerInfo,
    // 错误码
    val errorCode: String? = null,
    // 额外参数data
    val extrasData: Map<String, Any>? = null,
    // 开始时间
    val startTime: Long? = null,
    // 耗时
    val duration: Long? = null
)
