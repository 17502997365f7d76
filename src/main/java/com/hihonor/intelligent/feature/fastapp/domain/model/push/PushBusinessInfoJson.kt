/*
 * Carries a push item's business data: nested ad and algorithm objects, an Int? promoteTarget and
 * a String? deliverType, all null when their keys are absent.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushBusinessInfoJson(
    @Json(name = "adInfo")
    val adInfo: AdvertiseBaseAdInfoJson? = null,
    @Json(name = "algoInfo")
    val algoInfo: AdvertiseBaseAlgoInfoJson? = null,
    @Json(name = "promoteTarget")
    val promoteTarget: Int? = null,
    @Json(name = "deliverType")
    val deliverType: String? = null
)
