/*
 * Request body carrying one optional privacySwitch, read and written by
 * FeaturedCategoryReqJsonAdapter.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedCategoryReq(
        @Json(name = "privacySwitch") val privacySwitch : Int? = null,
)
