/*
 * Moshi request with a privacy switch, a mutable optional honorOaid, a shelf type that defaults to
 * FASTSERVICE_CHOICE, and a required category list.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedServiceReq(
    @Json(name = "privacySwitch") val privacySwitch: Int?,
    @Json(name = "honorOaid") var honorOaid: String? = null,
    @Json(name = "shelfType") val shelfType: String = "FASTSERVICE_CHOICE",
    @Json(name = "categoryList") val categoryList: List<CategoryReq>,
)
