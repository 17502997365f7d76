package unnamed

/**
 * 用于传递配置信息的实体类
 * @property appId 应用ID
 * @property appKey 应用Key
 * @property weChatId 微信应用ID
 * @property isAdTest 是否是测试环境
 */
data class AdConfigInfo(
    val appId: String,
    val appKey: String,
    val weChatId: String,
    val isAdTest: Boolean
)
