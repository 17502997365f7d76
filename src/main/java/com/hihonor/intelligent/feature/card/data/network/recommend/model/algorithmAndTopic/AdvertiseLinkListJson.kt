package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告位链接列表json模型
 */
@JsonClass(generateAdapter = true)
data class AdvertiseLinkListJson(
    /**
     * H5跳转参数
     */
    @Json(name = "h5Param")
    val h5Param: AdvertiseLinkListH5ParamJson? = null,
    /**
     * native应用跳转参数
     */
    @Json(name = "nativeParam")
    val nativeParam: AdvertiseLinkListNativeParamJson? = null,
    /**
     * 快应用跳转参数
     */
    @Json(name = "quickAppParam")
    val quickAppParam: AdvertiseLinkListQuickAppParamJson? = null,
    /**
     * 服务卡片跳转参数
     */
    @Json(name = "sdkParam")
    val sdkParam: AdvertiseLinkListSdkParamJson? = null,
    /**
     * 跳转链接类型
     */
    @Json(name = "linkType")
    val linkType: String? = null,
)
