package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 请求体
 */
@JsonClass(generateAdapter = true)
data class IconServiceListRequest(
    @Json(name = "isFirstRequest")
    val isFirstRequest: Int? = null,
    @Json(name = "recommendSwitch")
    val recommendSwitch: String? = null,
    @Json(name = "ueoSwitch")
    val ueoSwitch: String? = null,
    @Json(name = "onlyBindWithDevice")
    val onlyBindWithDevice: Int? = null,
    @Json(name = "filter")
    val filter: Filter? = null,
    @Json(name = "supportDiaglogIntoPieces")
    val supportDiaglogIntoPieces:String?

)
