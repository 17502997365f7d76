package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 投放商业化策略信息
 */
@JsonClass(generateAdapter = true)
data class BusinessInfo(
    @Json(name = "adInfo") val adInfo: AdvertiseBaseAdInfo? = null,
    @Json(name = "algoInfo") val algoInfo: AdvertiseBaseAlgoInfo? = null,
    @Json(name = "promoteTarget") val promoteTarget: Int? = null,
    @Json(name = "deliverType") val deliverType: String? = null
)
