/*
 * Holds one jump target of a card as decoded by Moshi: how to open it, the target app and version
 * limits, and extra parameters. Its only behavior is a JSON-like toString.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentSkipUrls(
    val actionType: String? = null,
    val deepLink: String? = null,
    val appName: String? = null,
    val pkgName: String? = null,
    val minVersionCode: String? = null,
    val minAndroidApiLevel: String? = null,
    val minPlatformVersion: String? = null,
    val parameters: String? = null,
) {
    /**
     * 输出带{}和引号的JSON样式字符串
     */
    override fun toString(): String {
        // Every value is wrapped in quotes with no escaping, so null prints as "null" and a quote
        // inside parameters is copied unchanged.
        return "{" +
                "\"actionType\":\"" + actionType + "\"" +
                ",\"deepLink\":\"" + deepLink + "\"" +
                ",\"appName\":\"" + appName + "\"" +
                ",\"pkgName\":\"" + pkgName + "\"" +
                ",\"minVersionCode\":\"" + minVersionCode + "\"" +
                ",\"minAndroidApiLevel\":\"" + minAndroidApiLevel + "\"" +
                ",\"minPlatformVersion\":\"" + minPlatformVersion + "\"" +
                ",\"parameters\":\"" + parameters + "\"" +
                "}"
    }
}
