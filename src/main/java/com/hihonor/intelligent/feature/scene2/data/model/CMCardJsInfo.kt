/*
 * Holds the five string details read from a card's jsInfo object; each defaults to null, so any
 * subset of keys may be absent.
 */
package com.hihonor.intelligent.feature.scene2.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CMCardJsInfo(
    @field:Json(name = "showPackageName") val showPackageName: String? = null,
    @field:Json(name = "showUrl") val showUrl: String? = null,
    @field:Json(name = "rpkDownloadUrl") val rpkDownloadUrl: String? = null,
    @field:Json(name = "versionCode") val versionCode: String? = null,
    @field:Json(name = "minPlatformVersion") val minPlatformVersion: String? = null
)
