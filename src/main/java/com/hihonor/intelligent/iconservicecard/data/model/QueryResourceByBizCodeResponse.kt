/*
 * Moshi reads this through QueryResourceByBizCodeResponseJsonAdapter; all three properties are
 * nullable and default to null when their key is absent.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QueryResourceByBizCodeResponse(
    @Json(name = "bizCode")
    val bizCode: String? = null,
    @Json(name = "hasMore")
    val hasMore: Boolean? = null,
    @Json(name = "resources")
    val resources: List<Resources>? = null
)
