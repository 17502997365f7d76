package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//算法信息类
@JsonClass(generateAdapter = true)
data class AlgoInfo(
    @Json(name = "algoId") val algoId: String?,
    @Json(name = "algoTraceId") val algoTraceId: String?,
    @Json(name = "algoGroupId") val algoGroupId: String?
)
