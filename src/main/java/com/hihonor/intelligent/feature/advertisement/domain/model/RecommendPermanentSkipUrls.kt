/*
 * Holds one recommended jump target as eight optional strings, each null when absent, and prints
 * them in a JSON-like text form for logging. Moshi reads and writes it through
 * RecommendPermanentSkipUrlsJsonAdapter.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendPermanentSkipUrls(
    val actionType: String? = null,
    val deepLink: String? = null,
    val appName: String? = null,
    val pkgName: String? = null,
    val minVersionCode: String? = null,
    val minAndroidApiLevel: String? = null,
    val minPlatformVersion: String? = null,
    val parameters: String? = null
){
    /**
     * Values are appended as they are, with no escaping, and null prints as the quoted text null.
     * For example, actionType = null with deepLink = "x" begins
     * {"actionType":"null","deepLink":"x".
     */
    override fun toString(): String {
        return buildString {
            append("{\"actionType\":\"").append(actionType).append('"')
            append(",\"deepLink\":\"").append(deepLink).append('"')
            append(",\"appName\":\"").append(appName).append('"')
            append(",\"pkgName\":\"").append(pkgName).append('"')
            append(",\"minVersionCode\":\"").append(minVersionCode).append('"')
            append(",\"minAndroidApiLevel\":\"").append(minAndroidApiLevel).append('"')
            append(",\"minPlatformVersion\":\"").append(minPlatformVersion).append('"')
            append(",\"parameters\":\"").append(parameters).append('"')
            append('}')
        }
    }
}
