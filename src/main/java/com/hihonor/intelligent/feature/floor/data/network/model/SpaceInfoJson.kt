package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 响应体：SpaceInfo（对象）
 * - spaceCode: 槽位/分组编码
 * - spaceName: 槽位/分组名称
 * - specInfo: 卡片/组件规格信息
 * - locInfo: 位置信息
 * - recallSourceInfo: 召回来源信息
 * - spaceExtraConfig: 扩展配置列表
 */
@JsonClass(generateAdapter = true)
data class SpaceInfoJson(
    @Json(name = "spaceCode") val spaceCode: String? = null,
    @Json(name = "spaceName") val spaceName: String? = null,
    @Json(name = "specInfo") val specInfo: SpecInfoJson? = null,
    @Json(name = "locInfo") val locInfo: LocInfoJson? = null,
    @Json(name = "recallSourceInfo") val recallSourceInfo: RecallSourceInfoJson? = null,
    @Json(name = "spaceExtraConfig") val spaceExtraConfig: List<SpaceExtraConfigJson>? = null
)
