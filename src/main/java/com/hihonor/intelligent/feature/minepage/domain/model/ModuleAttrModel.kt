package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ModuleAttrModel
 *
 * @param name 模块名称
 * @param introduction 描述
 * @param images 图片
 */
@JsonClass(generateAdapter = true)
data class ModuleAttrModel(
    @Json(name = "name") val name: String? = null,
    @Json(name = "introduction") val introduction: String? = null,
    @Json(name = "images") val images: List<ImagesModel>? = null
)
