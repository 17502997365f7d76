package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 单条一句话素材
 */
@JsonClass(generateAdapter = true)
internal data class OneWordMaterial(
    /**
     * 素材 ID
     */
    @param:Json(name = "materialId") val materialId: String?,
    /**
     * 一句话文本内容
     */
    @param:Json(name = "oneWord") val oneWord: String?
)
