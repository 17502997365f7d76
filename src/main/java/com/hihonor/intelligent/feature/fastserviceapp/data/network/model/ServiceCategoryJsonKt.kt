package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppCategoryEntity
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppCategory2

/**
 * 映射函数：将 [ServiceCategoryJson] (data/network layer) 转换为
 * [FastAppCategory2] (domain layer)。
 */
fun ServiceCategoryJson.toDomainModel(): FastAppCategory2 =
    FastAppCategory2(
        categoryName = this.categoryName,
        categoryId = this.categoryCode,
        categoryType = this.type,
        serviceCategoryType = serviceCategoryType,
    )

/**
 * 映射函数：将 [ServiceCategoryJson] 转换为可存入数据库的 [FastAppCategoryEntity]。
 */
fun ServiceCategoryJson.toEntity(): FastAppCategoryEntity =
    FastAppCategoryEntity(
        categoryName = this.categoryName,
        categoryId = this.categoryCode,
        categoryType = this.type,
        serviceCategoryType = serviceCategoryType,
    )
