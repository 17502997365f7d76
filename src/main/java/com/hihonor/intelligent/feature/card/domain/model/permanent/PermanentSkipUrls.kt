/*
 * Holds jump information as eight optional strings, each defaulting to null. Moshi generates the
 * JSON adapter from the annotation, and toString builds JSON-like text by hand.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.squareup.moshi.JsonClass

/*
 * 跳转信息
 * all of params can be empty
 * */
@JsonClass(generateAdapter = true)
data class PermanentSkipUrls(
    val actionType: String? = null,

    val deepLink: String? = null,

    val appName: String? = null,

    val pkgName: String? = null,

    val minVersionCode: String? = null,

    val minAndroidApiLevel: String? = null,

    val minPlatformVersion: String? = null,

    val parameters: String? = null
) {
    /**
     * Each value is wrapped in quotes by plain concatenation, so a null field appears as the text
     * null inside quotes, for example "actionType":"null".
     */
    override fun toString(): String {
        return "{" + "\"actionType\":" + "\"" + actionType + "\"" + "," +
                "\"deepLink\":" + "\"" + deepLink + "\"" + "," +
                "\"appName\":" + "\"" + appName + "\"" + "," +
                "\"pkgName\":" + "\"" + pkgName + "\"" + "," +
                "\"minVersionCode\":" + "\"" + minVersionCode + "\"" + "," +
                "\"minAndroidApiLevel\":" + "\"" + minAndroidApiLevel + "\"" + "," +
                "\"minPlatformVersion\":" + "\"" + minPlatformVersion + "\"" + "," +
                "\"parameters\":" + "\"" + parameters + "\"" +
                "}"
    }
}
