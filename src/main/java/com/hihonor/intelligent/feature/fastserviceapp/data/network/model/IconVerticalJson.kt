package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 图标竖版，对齐服务端接口返回字段对象
 *
 * @property slogan 图片文案
 */
@JsonClass(generateAdapter = true)
data class IconVerticalJson(
    @Json(name = "slogan")
    val slogan: String?
)
