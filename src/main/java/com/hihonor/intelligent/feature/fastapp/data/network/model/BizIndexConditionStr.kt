/*
 * Holds an optional message instance id, which is null when the JSON omits it.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BizIndexConditionStr(
    @Json(name = "messageInstanceId") val messageInstanceId: String? = null,
)
