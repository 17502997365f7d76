package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 卡片货架请求体新版
 */
@JsonClass(generateAdapter = true)
data class CardShelfRequestNew(
    /** 业务域 */
    @Json(name = "bizDomain") val bizDomain: String? = null,

    /** 隐私开关 */
    @Json(name = "privacySwitch") val count: Int? = null,

    /** 设备信息 */
    @Json(name = "deviceInfo") val deviceInfo: DeviceInfo? = null,

    /** 分类列表 */
    @Json(name = "categoryList") val categoryList: List<String>? = null,
)
