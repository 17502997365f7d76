package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * hap广告sdk的广告参数，可能为空
 */
@JsonClass(generateAdapter = true)
data class HapSdkParamsJson(
    /**
     * hap广告sdk的mediaId（媒体ID）
     */
    @Json(name = "mediaId")
    val mediaId: String? = null,
    /**
     * hap广告sdk的adUnitId（广告位ID）
     */
    @Json(name = "adUnitId")
    val adUnitId: String? = null
)
