/*
 * Wraps the exposedConfigs JSON array as configList, which stays null when the key is absent.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YoyoConfigJson(
    @Json(name = "exposedConfigs")
    var configList: List<YoYoExposedConfigs>?
)
