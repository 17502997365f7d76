/*
 * Groups a launch's position, business extension and report info, plus optional lists of frequency
 * control and classify entries.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.hihonor.intelligent.base.data.hos.FrequencyCtrlInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only the two lists have defaults (null); LaunchInfoJsonAdapter tracks them with mask bits 3 and
 * 4.
 */
@JsonClass(generateAdapter = true)
data class LaunchInfo(@Json(name = "positionInfo")
    val positionInfo: PositionInfo?,
    
    @Json(name = "extBizInfo")
    val extBizInfo: ExtBizInfo?,
    
    @Json(name = "reportInfo")
    val reportInfo: ReportInfo?,
    
    @Json(name = "frequencyCtrlInfoList")
    val frequencyCtrlInfoList: List<FrequencyCtrlInfo>? = null,
    
    @Json(name = "classifyInfo")
    val classifyInfo: List<ClassifyInfo>? = null)
