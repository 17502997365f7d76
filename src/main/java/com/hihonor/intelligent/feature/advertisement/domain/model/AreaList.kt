package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 领域模型：AreaList。
 *
 * 纯 Kotlin 领域对象，与 JSON 解析层（见 `AreaListJson`）分离。
 * data class 提供结构相等、hashCode、toString 与 copy。
 *
 * [areaCode] 由 JSON 字段 `areaCode` 映射而来。
 * [spaceInfos] 由 JSON 字段 `spaceInfos` 映射而来。
 *
 * 字段可为空，[spaceInfos] 为列表嵌套领域模型。
 */
@JsonClass(generateAdapter = true)
data class AreaList(
    @Json(name = "areaCode")
    val areaCode: String?,

    @Json(name = "spaceInfos")
    val spaceInfos: List<SpaceInfo>?,
)
