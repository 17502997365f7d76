package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 空间信息
 * 空间编码
 * 定位信息
 * 分类召回权重值
 * 分类召回信息
 */
@JsonClass(generateAdapter = true)
class SpaceInfoJson(
    @Json(name = "spaceCode") val spaceCode: String?,
    @Json(name = "locInfo") val locInfo: LocInfoJson?,
    @Json(name = "weight") val weight: String?,
    @Json(name = "recallSourceInfo") val recallSourceInfo: RecallSourceInfoJson?,
)
