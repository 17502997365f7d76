/*
 * Push launch payload with four optional parts, each defaulting to null when absent from the JSON.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushLaunchInfoJson(
    @Json(name = "positionInfo")
    val positionInfo: PushPositionInfoJson? = null,
    @Json(name = "extBizInfo")
    val extBizInfo: PushExtBizInfoJson? = null,
    @Json(name = "reportInfo")
    val reportInfo: PushReportInfoJson? = null,
    @Json(name = "frequencyCtrlInfoList")
    val frequencyCtrlInfoList: List<PushFrequencyCtrlInfoListJson>? = null
)
