/*
 * Holds the optional settings of a widget read from JSON: the package and class names to show,
 * version limits, the minimum Android API level and a content provider name, all kept as strings
 * that default to null.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvertiseWidgetParamJson(
    @Json(name = "showPackageName")
    val showPackageName: String? = null,
    @Json(name = "showClassName")
    val showClassName: String? = null,
    @Json(name = "minVersion")
    val minVersion: String? = null,
    @Json(name = "versionCode")
    val versionCode: String? = null,
    @Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String? = null,
    @Json(name = "contentProviderName")
    val contentProviderName: String? = null,
)
