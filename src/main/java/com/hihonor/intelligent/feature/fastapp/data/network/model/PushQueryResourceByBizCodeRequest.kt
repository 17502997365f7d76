/*
 * Request body carrying a business code and a privacy switch; fetchSize defaults to 1 and
 * bizIndexConditionStr to null when not given.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushQueryResourceByBizCodeRequest(
    @Json(name = "bizCode") val bizCode: String,
    @Json(name = "privacySwitch") val privacySwitch: Int,
    @Json(name = "fetchSize") val fetchSize: Int = 1,
    @Json(name = "bizIndexConditionStr") val bizIndexConditionStr: String? = null
)
