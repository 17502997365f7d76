package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 图标横版，对齐服务端接口返回字段对象
 *
 * @property slogan 图片文案
 * @property atmospherePicUrl 背景图片
 * @property secondPageBgColor 背景色
 * @property fontColor 字体颜色
 */
@JsonClass(generateAdapter = true)
data class IconHorizontalJson(
    @Json(name = "slogan")
    val slogan: String?,
    @Json(name = "atmospherePicUrl")
    val atmospherePicUrl: String,
    @Json(name = "secondPageBgColor")
    val secondPageBgColor: String?,
    @Json(name = "fontColor")
    val fontColor: String?
)
