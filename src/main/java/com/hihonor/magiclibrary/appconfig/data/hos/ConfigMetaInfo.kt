/*
 * Holds one optional string from the JSON key "value", defaulting to null.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigMetaInfo(
    @Json(name = "value")
    val value : String? = null
)
