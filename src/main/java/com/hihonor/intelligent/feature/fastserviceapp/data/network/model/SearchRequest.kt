/*
 * Models a request body with one optional "deviceType" string that defaults to null when omitted.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchRequest(
    @Json(name = "deviceType") val deviceType: String? = null
)
