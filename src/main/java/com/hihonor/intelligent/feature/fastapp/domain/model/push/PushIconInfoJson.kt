/*
 * Groups a push icon's base info, a pstate string and its presentation info. Every part is
 * optional and defaults to null.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushIconInfoJson(
    @Json(name = "iconBaseInfo")
    val iconBaseInfo: PushIconBaseInfo? = null,

    @Json(name = "pstate")
    val pstate: String? = null,

    @Json(name = "presentInfo")
    val presentInfo: PushPresentInfo? = null,
)
