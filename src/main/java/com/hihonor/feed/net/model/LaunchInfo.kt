/*
 * Network model that Moshi reads and writes as JSON and that Java serialization can also handle;
 * every property is nullable and defaults to null, so any key may be absent.
 */
package com.hihonor.feed.net.model

import com.hihonor.feed.data.bean.FreqCtrlInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * generateAdapter asks Moshi codegen to produce LaunchInfoJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
data class LaunchInfo(
    @Json(name = "positionInfo")
    val positionInfo: PositionInfo? = null,
    @Json(name = "extBizInfo")
    val extBizInfo: Any? = null,
    @Json(name = "reportInfo")
    val reportInfo: ReportInfo? = null,
    @Json(name = "frequencyCtrlInfoList")
    val frequencyCtrlInfoList: List<FreqCtrlInfo>? = null,
    @Json(name = "classifyInfo")
    val classifyInfo: Any? = null,
    @Json(name = "bizCode")
    val bizCode: String? = null
) : Serializable
