/*
 * Holds three optional settings that its generated Moshi adapter parses from JSON; each one
 * defaults to null when its key is absent.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SmartServiceReactiveConfig(
    @Json(name = "switch")
    val switch: Boolean? = null,
    @Json(name = "times")
    val times: Int? = null,
    @Json(name = "ignoreUpdateTime")
    val ignoreUpdateTime: Boolean? = null
)
