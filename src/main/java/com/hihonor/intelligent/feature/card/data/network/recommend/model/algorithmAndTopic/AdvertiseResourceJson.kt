/*
 * Holds one advertising resource as eight optional nested sections, each bound to its JSON name
 * and defaulting to null, so a response with any subset of them still builds an instance. The
 * class annotation asks Moshi to generate its adapter.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvertiseResourceJson(
    @field:Json(name = "baseInfo")
    val baseInfo: AdvertiseBaseInfoJson? = null,
    @field:Json(name = "linkInfo")
    val linkInfo: AdvertiseLinkInfoJson? = null,
    @field:Json(name = "bannerInfo")
    val bannerInfo: AdvertiseBannerInfoJson? = null,
    @field:Json(name = "cardInfo")
    val cardInfo: AdvertiseCardInfoJson? = null,
    @field:Json(name = "recallInfo")
    val recallInfo: AdvertiseRecallInfoJson? = null,
    @field:Json(name = "businessInfo")
    val businessInfo: AdvertiseBusinessInfoJson? = null,
    @field:Json(name = "monitorInfo")
    val monitorInfo: AdvertiseMonitorInfoJson? = null,
    @field:Json(name = "launchInfo")
    val launchInfo: AdvertiseLaunchInfoJson? = null
)
