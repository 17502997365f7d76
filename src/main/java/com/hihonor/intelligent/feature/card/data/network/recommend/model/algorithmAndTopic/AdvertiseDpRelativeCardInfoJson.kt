package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 关联卡片详情
 *
 * @param cardBaseInfo 卡片基本信息
 * @param cardParam 卡片参数
 */
@JsonClass(generateAdapter = true)
public data class AdvertiseDpRelativeCardInfoJson(
    @field:Json(name = "cardBaseInfo")
    val cardBaseInfo: AdvertiseCardBaseInfoJson? = null,
    @field:Json(name = "cardParam")
    val cardParam: AdvertiseCardParamJson? = null
)
