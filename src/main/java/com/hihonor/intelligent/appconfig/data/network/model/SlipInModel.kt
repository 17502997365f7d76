/*
 * Holds a rank and a value, both nullable strings that default to null when absent from the JSON.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SlipInModel(
    @Json(name = "rank")
    val rank: String? = null,
    @Json(name = "value")
    val value: String? = null
)
