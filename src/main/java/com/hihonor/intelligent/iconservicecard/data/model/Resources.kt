/*
 * Maps a JSON object with up to nine nested sections onto nullable properties, one per key; Moshi
 * builds its adapter from the annotation, and any section missing from the input takes its null
 * default from the constructor.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Resources(
    @Json(name = "baseInfo")
    val baseInfo: BaseInfo? = null,
    @Json(name = "linkInfo")
    val linkInfo: LinkInfo? = null,
    @Json(name = "bannerInfo")
    val bannerInfo: BannerInfo? = null,
    @Json(name = "iconInfo")
    val iconInfo: IconInfo? = null,
    @Json(name = "recallInfo")
    val recallInfo: RecallInfo? = null,
    @Json(name = "businessInfo")
    val businessInfo: BusinessInfo? = null,
    @Json(name = "monitorInfo")
    val monitorInfo: MonitorInfo? = null,
    @Json(name = "launchInfo")
    val launchInfo: LaunchInfo? = null,
    @Json(name = "msgInfo")
    val msgInfo: MsgInfo? = null
)
