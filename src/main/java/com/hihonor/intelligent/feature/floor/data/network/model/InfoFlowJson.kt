/*
 * Holds three info-flow settings as raw strings rather than numbers or booleans. Each stays null
 * when its key is missing.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class InfoFlowJson(
    @Json(name = "slideUpSwitch") val slideUpSwitch: String? = null,
    @Json(name = "secondPageSwitch") val secondPageSwitch: String? = null,
    @Json(name = "height") val height: String? = null,
)
