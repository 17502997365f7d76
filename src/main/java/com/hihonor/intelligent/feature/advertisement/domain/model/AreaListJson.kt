package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON 解析层数据类：直接对应广告接口响应中的字段命名。
 *
 * 与领域模型的区别：
 * - `AreaListJson` 用于 Moshi 反序列化，字段名由 Moshi 对应 JSON 的 `areaCode` / `spaceInfos`；
 * - 字段为 nullable；
 * - 通过 [toDomainModel] 转换为领域对象 [AreaList]。
 */
@JsonClass(generateAdapter = true)
data class AreaListJson(
    @Json(name = "areaCode")
    val areaCode: String?,

    @Json(name = "spaceInfos")
    val spaceInfos: List<SpaceInfoJson>?,
)
