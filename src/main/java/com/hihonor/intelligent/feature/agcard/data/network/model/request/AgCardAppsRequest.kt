/*
 * Moshi request body that wraps one AgCardBizRequestParam under the JSON key aggBizParam.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgCardAppsRequest(
    @Json(name = "aggBizParam")
    val aggBizParam: AgCardBizRequestParam
)
