package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告sdk广告获取广告请求信息
 */
@JsonClass(generateAdapter = true)
data class AdvertiseLaunchInfoJson(
    @Json(name = "positionInfo")
    val positionInfo: AdvertisePositionInfoJson? = null,

    @Json(name = "extBizInfo")
    val extBizInfo: AdvertiseExtBizInfoJson? = null,

    @Json(name = "reportInfo")
    val reportInfo: AdvertiseReportInfoJson? = null,

    @Json(name = "frequencyCtrlInfoList")
    val frequencyCtrlInfoList: List<AdvertiseFrequencyCtrlInfoListJson>? = null
)
