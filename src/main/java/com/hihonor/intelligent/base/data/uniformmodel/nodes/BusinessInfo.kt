/*
 * Groups a business node's optional AdInfo and AlgoInfo objects with a nullable integer
 * promoteTarget and a string deliverType, under JSON keys with the same names.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BusinessInfo(
    @Json(name = "adInfo") val adInfo: AdInfo?,
    @Json(name = "algoInfo") val algoInfo: AlgoInfo?,
    @Json(name = "promoteTarget") val promoteTarget: Int?,
    @Json(name = "deliverType") val deliverType: String?,
)
