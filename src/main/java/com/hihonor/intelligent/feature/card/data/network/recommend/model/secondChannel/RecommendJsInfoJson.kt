/*
 * Describes a recommended item's JS package through version, download and display fields. All are
 * optional strings defaulting to null, so an object with none of these keys still parses.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendJsInfoJson(
    @Json(name = "minPlatformVersion")
    val minPlatformVersion: String? = null,
    @Json(name = "rpkDownloadUrl")
    val rpkDownloadUrl: String? = null,
    @Json(name = "showUrl")
    val showUrl: String? = null,
    @Json(name = "showPackageName")
    val showPackageName: String? = null,
    @Json(name = "versionCode")
    val versionCode: String? = null
)
