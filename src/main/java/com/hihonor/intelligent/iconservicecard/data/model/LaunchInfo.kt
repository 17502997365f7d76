/*
 * Holds four optional launch details, each defaulting to null when its key is missing.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true pairs this class with LaunchInfoJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class LaunchInfo(
    @Json(name = "positionInfo")
    val positionInfo: PositionInfo? = null,
    @Json(name = "extBizInfo")
    val extBizInfo: ExtBizInfo? = null,
    @Json(name = "reportInfo")
    val reportInfo: ReportInfo? = null,
    @Json(name = "frequencyCtrlInfoList")
    val frequencyCtrlInfoList: List<FrequencyCtrlInfoList>? = null

)
