/*
 * Carries one key/value string pair under configKey and configValue, each defaulting to null.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data
class SpaceExtraInfo(
    @Json(name = "configKey")
    val configKey: String? = null,
    @Json(name = "configValue")
    val configValue: String? = null,
)
