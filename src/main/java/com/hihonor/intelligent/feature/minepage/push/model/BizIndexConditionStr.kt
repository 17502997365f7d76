/*
 * Moshi model holding an optional messageInstanceId, which stays null when the JSON omits it.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BizIndexConditionStr(
    @Json(name = "messageInstanceId")
    val messageInstanceId: String? = null
)
