package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * PolicyExp.
 */
@JsonClass(generateAdapter = true)
data class PolicyExp(
    @Json(name = "expConfCode")
    val expConfCode: String?,
    @Json(name = "expConfName")
    val expConfName: String?,
    @Json(name = "expConfValues")
    val expConfValues: List<ExpConf>?
)
