package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 素材列表项模型
 * materialList 的每个元素
 */
@JsonClass(generateAdapter = true)
data class MaterialItem(
    /**
     * 素材类型
     */
    @param:Json(name = "materialType") val materialType: String?,

    /**
     * 素材键
     */
    @param:Json(name = "materialKey") val materialKey: String?,

    /**
     * 素材详情
     */
    @param:Json(name = "materialDetail") val materialDetail: String?
)
