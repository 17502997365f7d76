/*
 * A config key, value and version, all nullable with no defaults, so absent JSON keys simply
 * become null.
 */
package com.hihonor.batterycore.services.biz.config.data.network.model.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigItemInfo(
    @Json(name = "key")
    val key: String?,

    @Json(name = "value")
    val value: String?,

    @Json(name = "version")
    val version: Int?
)
