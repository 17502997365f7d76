/*
 * Request body serialized by Moshi under the annotated names. privacySwitch and categoryCode have
 * no defaults and must be supplied, while serviceList defaults to null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppRemainList
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectTabRequest(
    @field:Json(name = "categoryType") val categoryType: Int = 2,
    @field:Json(name = "privacySwitch") val privacySwitch: Int,
    @field:Json(name = "categoryCode") val categoryCode: String,
    @field:Json(name = "requestSource") val requestSource: String = "2",
    @field:Json(name = "serviceList") val serviceList: List<FastAppRemainList>? = null,
)
