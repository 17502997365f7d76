/*
 * Icon entry combining base info, a pstate string and presentation info, each optional and
 * defaulting to null.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IconInfo(
    @Json(name = "iconBaseInfo")
    val iconBaseInfo: IconBaseInfo? = null,
    @Json(name = "pstate")
    val pstate: String? = null,
    @Json(name = "presentInfo")
    val presentInfo: PresentInfo? = null,
)
