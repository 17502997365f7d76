/*
 * Holds the decoded "more" payload. The JSON key remainServiceList fills remainServiceIds with
 * remain-service records, and serviceList holds UniformModel entries; either may be null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedCategoryMore(
    @Json(name = "remainServiceList")
    val remainServiceIds: List<FeaturedMoreRemainService>?,
    @Json(name = "serviceList")
    val serviceList: List<UniformModel>?
)
