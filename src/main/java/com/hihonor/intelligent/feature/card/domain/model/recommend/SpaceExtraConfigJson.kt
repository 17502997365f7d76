/*
 * Carries one optional key/value pair of strings. Both default to null when the JSON leaves them
 * out.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpaceExtraConfigJson(

    @Json(name = "configKey")
    val configKey: String? = null,

    @Json(name = "configValue")
    val configValue: String? = null
)
