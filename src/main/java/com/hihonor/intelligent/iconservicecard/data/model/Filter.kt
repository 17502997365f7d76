/*
 * Holds two optional string lists, serviceTypes and recallChannel, each defaulting to null when
 * missing from the JSON.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Filter(

    @field:Json(name = "serviceTypes") val serviceTypes: List<String>? = null,

    @field:Json(name = "recallChannel") val recallChannel: List<String>? = null
)
