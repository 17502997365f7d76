package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 模型层：卡片列表更多请求入参
 */
@JsonClass(generateAdapter = true)
data class CardShelfMoreRequest(
    @Json(name = "bizDomain")
    val bizDomain: String? = null,
    @Json(name = "spaceInfo")
    val spaceInfo: SpaceInfo? = null,
    @Json(name = "privacySwitch")
    val privacySwitch: Int? = null,
    @Json(name = "categoryCode")
    val categoryCode: String? = null,
    @Json(name = "deviceInfo")
    val deviceInfo: DeviceInfo? = null,
    @Json(name = "resourceItems")
    val resourceItems: List<ResourceItems>? = null,
    @Json(name = "pageNum")
    val pageNum: Int? = null,
    @Json(name = "pageSize")
    val pageSize: Int? = null
)
