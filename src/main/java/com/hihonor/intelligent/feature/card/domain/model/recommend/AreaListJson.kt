package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推荐广场域数据：推荐坑位信息
 */
@JsonClass(generateAdapter = true)
data class AreaListJson(
    /**
     * 推荐坑位唯一标识
     */
    @Json(name = "areaCode")
    val areaCode: String?,
    /**
     * 坑位中在售的推荐能力：
     */
    @Json(name = "spaceInfos")
    val spaceInfos: List<SpaceInfoJson>?
)
