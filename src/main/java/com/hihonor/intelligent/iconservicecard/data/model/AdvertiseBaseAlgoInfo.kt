/*
 * Holds three optional string properties, algoTraceId, algoId and algoGroupId, each read from the
 * JSON key of the same name and null when that key is absent.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvertiseBaseAlgoInfo(

    @Json(name = "algoTraceId")
    val algoTraceId: String? = null,

    @Json(name = "algoId")
    val algoId: String? = null,

    @Json(name = "algoGroupId")
    val algoGroupId: String? = null,
)
