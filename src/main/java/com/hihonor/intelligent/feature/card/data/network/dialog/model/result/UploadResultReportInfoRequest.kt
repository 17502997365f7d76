package com.hihonor.intelligent.feature.card.data.network.dialog.model.result

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 结果上报附加信息实体类
 *
 * @param popApp 应用标识
 * @param popType 类型
 */
@JsonClass(generateAdapter = true)
data class UploadResultReportInfoRequest(
    @Json(name = "popApp")
    val popApp: Int,
    @Json(name = "popType")
    val popType: Int
)
