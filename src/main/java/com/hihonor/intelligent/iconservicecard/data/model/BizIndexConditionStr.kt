/*
 * Holds one optional messageInstanceId string, which Moshi reads and writes as JSON.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BizIndexConditionStr(
    @Json(name = "messageInstanceId") val messageInstanceId: String? = null,
)
