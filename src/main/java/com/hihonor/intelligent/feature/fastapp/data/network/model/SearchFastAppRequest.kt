/*
 * Request body for a fast-app search; only supportDiaglogIntoPieces is required, and the
 * serviceIds property is read and written under the JSON key "isFirstRequest".
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchFastAppRequest(
    @Json(name = "isFirstRequest")
    val serviceIds: Int?= null,

    @Json(name = "recommendSwitch")
    val recommendSwitch: String?=null,

    @Json(name = "ueoSwitch")
    val ueoSwitch: String?=null,

    @Json(name = "onlyBindWithDevice")
    val onlyBindWithDevice: Int?=null,

    @Json(name = "filter")
    val filter: SearchFastAppRequestFilter?=null,

    @Json(name = "supportDiaglogIntoPieces")
    val supportDiaglogIntoPieces: String,
)
