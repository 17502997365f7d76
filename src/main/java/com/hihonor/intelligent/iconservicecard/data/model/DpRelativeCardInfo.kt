package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 关联卡片信息载体
 *
 * @property cardBaseInfo 卡片基础信息载体实体类
 * @property cardParam 卡片信息载体
 */
@JsonClass(generateAdapter = true)
data class DpRelativeCardInfo(
    @Json(name = "cardBaseInfo") val cardBaseInfo: CardBaseInfo? = null,
    @Json(name = "cardParam") val cardParam: CardParam? = null,
)
