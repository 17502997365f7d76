package com.hihonor.intelligent.feature.card.data.network.dialog.model.result

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 结果上报请求实体类
 *
 * @param reportId 上报标识
 * @param reportType 类型
 * @param reportEventId 事件ID
 * @param reportExtraInfo info
 * @param reportStatus 状态
 * @param reportFailCode 失败因素
 */
@JsonClass(generateAdapter = true)
data class UploadResultRequest(
    @Json(name = "reportId")
    val reportId: String,
    @Json(name = "reportType")
    val reportType: Int,
    @Json(name = "reportEventId")
    val reportEventId: String,
    @Json(name = "reportExtraInfo")
    val reportExtraInfo: UploadResultReportInfoRequest,
    @Json(name = "reportStatus")
    val reportStatus: Int,
    @Json(name = "reportFailCode")
    val reportFailCode: String
)
