/*
 * Holds four optional string values, each read from the JSON key of the same name; every field
 * defaults to null when its key is missing.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopJsParamJson(
    @Json(name = "versionCode")
    val versionCode: String? = null,
    @Json(name = "showPackageName")
    val showPackageName: String? = null,
    @Json(name = "showUrl")
    val showUrl: String? = null,
    @Json(name = "minPlatformVersion")
    val minPlatformVersion: String? = null
)
