@file:JvmName("FastAppCategoryEntityKt")

package com.hihonor.intelligent.feature.fastserviceapp.data.database.model

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppCategory2

/**
 * 数据库实体对象转为领域模型对象
 *
 */
public fun FastAppCategoryEntity.toDomainModel(): FastAppCategory2 = FastAppCategory2(
    categoryName = categoryName,
    categoryId = categoryId,
    categoryType = categoryType,
    serviceCategoryType = serviceCategoryType
)
