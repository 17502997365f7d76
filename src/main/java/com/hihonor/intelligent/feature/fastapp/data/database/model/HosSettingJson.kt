/*
 * Holds two optional string settings, req_delay and req_interval, each defaulting to null when
 * missing.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HosSettingJson(
        @Json(name = "req_delay")
        val reqDelay: String? = null,
        @Json(name = "req_interval")
        val reqInterval: String? = null
)
