/*
 * Moshi model holding nullable mediaId and adUnitId strings; unlike HapSdkParamsJson it declares
 * no defaults.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HapSdkParams(
    @Json(name = "mediaId")
    val mediaId: String?,

    /**
     * 广告位ID
     */
    @Json(name = "adUnitId")
    val adUnitId: String?
)
