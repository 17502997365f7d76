/*
 * Holds five optional strings from the JSON keys versionCode, showPackageName, showUrl,
 * minPlatformVersion and rpkDownloadUrl, each null when its key is absent.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvertiseJsParamJson(
    @Json(name = "versionCode") val versionCode: String? = null,
    @Json(name = "showPackageName") val showPackageName: String? = null,
    @Json(name = "showUrl") val showUrl: String? = null,
    @Json(name = "minPlatformVersion") val minPlatformVersion: String? = null,
    @Json(name = "rpkDownloadUrl") val rpkDownloadUrl: String? = null
)
