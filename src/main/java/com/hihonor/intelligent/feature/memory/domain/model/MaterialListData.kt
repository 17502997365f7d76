package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 素材列表数据模型
 */
@JsonClass(generateAdapter = true)
data class MaterialListData(
    /**
     * 素材列表
     */
    @param:Json(name = "materialList") val materialList: List<MaterialItem>?
)
