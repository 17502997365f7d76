/*
 * Holds the ad app id and key, a WeChat id and a test-mode flag.
 */
package unnamed

data class HonorAdConfigInfo(
    val appId: String,
    val appKey: String,
    val weChatId: String,
    val isAdTest: Boolean
)
