/*
 * Holds widget version and display data parsed from JSON, where every field is an optional string
 * that defaults to null, so missing keys never fail parsing.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendWidgetInfoJson(
    @Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String? = null,
    @Json(name = "minVersion")
    val minVersion: String? = null,
    @Json(name = "versionCode")
    val versionCode: String? = null,
    @Json(name = "showClassName")
    val showClassName: String? = null,
    @Json(name = "showPackageName")
    val showPackageName: String? = null,
    @Json(name = "contentProviderName")
    val contentProviderName: String? = null,
)
