package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * MineRefreshDataModel
 *
 * @param invalidModuleList 无效模块列表
 * @param newModuleList 新增模块列表
 */
@JsonClass(generateAdapter = true)
data class MineRefreshDataModel(
    @Json(name = "invalidModuleList") val invalidModuleList: List<InvalidModuleModel>,
    @Json(name = "newModuleList") val newModuleList: List<NewModuleListModel>
)
