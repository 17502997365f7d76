/*
 * Pairs an optional Notify with an optional switch string, both null when missing from the JSON.
 */
package com.hihonor.intelligent.feature.person.presentation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RedHotStayle(
    @Json(name="notify")
    val notify: Notify? = null,
    @Json(name="switch")
    val switch: String? = null
)
