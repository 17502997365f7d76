/*
 * Holds one optional resource source string read from JSON, null when the key is missing.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushExtBizInfoJson(
    @Json(name = "resourceSource")
    val resourceSource: String? = null
)
