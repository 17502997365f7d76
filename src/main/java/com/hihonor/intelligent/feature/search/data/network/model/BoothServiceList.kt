/*
 * Moshi model wrapping a nullable list of per-client service entries under a single JSON key.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BoothServiceList(
    @field:Json(name = "boothOperationServiceListDtoList")
    val boothServiceListDtoList: List<BoothServiceListJson>?,
)
