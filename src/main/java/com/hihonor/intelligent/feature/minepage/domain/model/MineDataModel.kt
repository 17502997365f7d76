package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * MineDataModel
 *
 * @param moduleListModelList 模块列表
 */
@JsonClass(generateAdapter = true)
data class MineDataModel(
    @Json(name = "moduleList") val moduleListModelList: List<ModuleModel>
)
