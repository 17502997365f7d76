package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * HapSdk
 */
@JsonClass(generateAdapter = true)
data class HapSdkParamsJson(
    @Json(name = "mediaId")
    val mediaId: String? = null,

    /**
     * 广告位ID
     */
    @Json(name = "adUnitId")
    val adUnitId: String? = null
)
