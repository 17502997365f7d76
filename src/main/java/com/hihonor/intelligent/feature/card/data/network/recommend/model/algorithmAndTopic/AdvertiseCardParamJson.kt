package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 卡片参数, 当前类支持三大类
 *
 * 可能为jsParam, 可能为widgetParam, 也可能为nativeParam
 *
 * @param type 卡片类型
 * @param jsParam JS参数
 * @param nativeParam Native参数
 * @param widgetParam Widget参数
 */
@JsonClass(generateAdapter = true)
public data class AdvertiseCardParamJson(
    @field:Json(name = "cardType")
    val type: String? = null,
    @field:Json(name = "jsParam")
    val jsParam: AdvertiseJsParamJson? = null,
    @field:Json(name = "nativeParam")
    val nativeParam: AdvertiseNativeParamJson? = null,
    @field:Json(name = "widgetParam")
    val widgetParam: AdvertiseWidgetParamJson? = null
)
