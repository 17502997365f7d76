/*
 * Wraps the optional aggBizBody object at the top of the app card response.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgCardAppsResponse(
    @Json(name = "aggBizBody") val aggBizBody: AgCardBizAppsJson? = null
)
