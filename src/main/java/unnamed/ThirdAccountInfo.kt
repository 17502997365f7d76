/*
 * Mutable holder for a third-party openId, authCode and accessToken, all nullable.
 */
package unnamed

data class ThirdAccountInfo(
    var openId: String? = null,
    var authCode: String? = null,
    var accessToken: String? = null
)
