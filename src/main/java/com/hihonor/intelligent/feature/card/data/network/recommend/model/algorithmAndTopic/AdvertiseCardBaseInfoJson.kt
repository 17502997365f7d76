package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告元数据
 *
 * [cardId] 原子卡id
 * [cardUId] 原子卡唯一id
 * [size] 原子卡卡片尺寸
 * [serviceId] 原子服务id
 * [serviceUId] 原子服务唯一id
 * [pstate] 预装or下载安装
 * [previewType] 资源类型
 */
@JsonClass(generateAdapter = true)
data class AdvertiseCardBaseInfoJson(
    @Json(name = "cardId")
    val cardId: Int? = null,

    @Json(name = "cardUId")
    val cardUId: String? = null,

    @Json(name = "cardSize")
    val size: String? = null,

    @Json(name = "serviceId")
    val serviceId: String? = null,

    @Json(name = "serviceUId")
    val serviceUId: String? = null,

    @Json(name = "pState")
    val pstate: String? = null,

    @Json(name = "previewType")
    val previewType: Int? = null
)
