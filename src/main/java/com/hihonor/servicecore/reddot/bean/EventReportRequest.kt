package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonClass

// 运营报送请求信息
@JsonClass(generateAdapter = true)
data class EventReportRequest(
    val activityInfoList: List<ReportOperationInfo>
)
