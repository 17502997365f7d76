package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告物料产品信息
 *
 * [id] 产品id
 * [appName] 产品名称
 * [appIconUrl] 产品Icon地址
 * [packageName] 包名
 */
@JsonClass(generateAdapter = true)
data class AdvertiseBelongAppInfoJson(
    @Json(name = "id")
    val id: String? = null,

    @Json(name = "appName")
    val appName: String? = null,

    @Json(name = "appIconUrl")
    val appIconUrl: String? = null,

    @Json(name = "packageName")
    val packageName: String? = null
)
