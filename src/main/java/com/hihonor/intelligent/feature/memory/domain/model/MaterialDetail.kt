package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 素材详情模型
 * 对应 materialDetail 字段
 */
@JsonClass(generateAdapter = true)
internal data class MaterialDetail(
    /**
     * 引导语
     */
    @param:Json(name = "guidingLanguage") val guidingLanguage: String?,
    /**
     * 一句话素材列表
     */
    @param:Json(name = "oneWordMaterialList") val oneWordMaterialList: List<OneWordMaterial>?
)
