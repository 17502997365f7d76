/*
 * Holds the same two nullable ids, with explicit @Json names that match each property name.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HapSdkParamsJson(
    @Json(name = "mediaId")
    val mediaId: String? = null,
    @Json(name = "adUnitId")
    val adUnitId: String? = null
)
