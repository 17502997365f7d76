package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Mapping Table Request.
 */
@JsonClass(generateAdapter = true)
data class PermanentMappingTableRequest(
    @Json(name = "serviceIds")
    val serviceIds: List<String> = arrayListOf(),
    @Json(name = "serviceKeys")
    val serviceKeys: List<String> = arrayListOf(),
    @Json(name = "ruleCodes")
    val ruleCodes: List<String> = arrayListOf(),
)
