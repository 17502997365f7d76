/*
 * Holds the six string details read from a card's widgetInfo object, each defaulting to null so
 * any key may be absent.
 */
package com.hihonor.intelligent.feature.scene2.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each explicit JSON name must equal the matching key in CMCardWidgetInfoJsonAdapter's table.
 */
@JsonClass(generateAdapter = true)
data class CMCardWidgetInfo(
    @field:Json(name = "versionCode") val versionCode: String? = null,
    @field:Json(name = "minVersion") val minVersion: String? = null,
    @field:Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String? = null,
    @field:Json(name = "contentProviderName") val contentProviderName: String? = null,
    @field:Json(name = "showPackageName") val showPackageName: String? = null,
    @field:Json(name = "showClassName") val showClassName: String? = null
)
