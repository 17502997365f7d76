package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.RapidCategory

/**
 * 将 [RapidCategoryJson] (JSON DTO) 转换为 [RapidCategory] (领域模型)
 */
fun RapidCategoryJson.toDomainModel(): RapidCategory = RapidCategory(
    coldServices?.map { it.toDomainModel() },
    recommendServices?.map { it.toDomainModel() },
    diyServices?.map { it.toDomainModel() },
    switchState
)
