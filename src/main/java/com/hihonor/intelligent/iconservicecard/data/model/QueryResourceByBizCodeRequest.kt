/*
 * Request body for looking up resources by bizCode; when the caller omits them, fetchSize defaults
 * to 1 and bizIndexConditionStr to null.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QueryResourceByBizCodeRequest(
    @Json(name = "bizCode")
    val bizCode: String,
    @Json(name = "privacySwitch")
    val privacySwitch: Int,
    @Json(name = "fetchSize")
    val fetchSize: Int = 1, // 默认取1条
    @Json(name = "bizIndexConditionStr")
    val bizIndexConditionStr: String? = null,
)
