package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告卡片信息
 * @property cardBaseInfo 卡片基础信息
 * @property belongAppInfo 所属应用信息
 * @property presentInfo 卡片展示信息
 * @property cardParam 卡片参数信息
 * @property cardMenuInfo 卡片菜单信息
 */
@JsonClass(generateAdapter = true)
data class AdvertiseCardInfoJson(
        @Json(name = "cardBaseInfo") val cardBaseInfo: AdvertiseCardBaseInfoJson? = null,
        @Json(name = "belongAppInfo") val belongAppInfo: AdvertiseBelongAppInfoJson? = null,
        @Json(name = "presentInfo") val presentInfo: AdvertisePresentInfoJson? = null,
        @Json(name = "cardParam") val cardParam: AdvertiseCardParamJson? = null,
        @Json(name = "cardMenuInfo") val cardMenuInfo: AdvertiseCardMenuJson? = null
)
