/*
 * Moshi-mapped form of the two identifiers; each defaults to null when its key is absent.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HapSdkParamsJson(
    @Json(name = "mediaId") val mediaId: String? = null,
    @Json(name = "adUnitId") val adUnitId: String? = null
)
