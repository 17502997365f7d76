/*
 * Moshi-serialized launch record: a required launchId and contentChannel, plus a mutable
 * frequency-control list that defaults to null.
 */
package com.hihonor.feed.net.model

import com.hihonor.feed.data.bean.FreqCtrlInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoLaunchesJson(
    @Json(name = "launchId")
    val launchId: String,
    // 投放渠道
    @Json(name = "contentChannel")
    val contentChannel: String,
    @Json(name = "frequencyCtrlInfoList")
    var frequencyCtrlInfoList: List<FreqCtrlInfo>? = null
)
