/*
 * Request body with six nullable fields, each defaulting to null, that
 * FeaturedCategoryMoreReqJsonAdapter reads and writes under the JSON names given. honorOaid is the
 * only var, so it can be reassigned after construction.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedMoreRemainService
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedCategoryMoreReq(
        @Json(name = "honorOaid") var honorOaid : String? = null,
        @Json(name = "privacySwitch") val privacySwitch : Int? = null,
        @Json(name = "categoryType") val categoryType : Int? = null,
        @Json(name = "categoryCode") val categoryCode : String? = null,
        @Json(name = "shelfType") val shelfType : String? = null,
        @Json(name = "serviceList") val serviceList : List<FeaturedMoreRemainService>? = null,
)
