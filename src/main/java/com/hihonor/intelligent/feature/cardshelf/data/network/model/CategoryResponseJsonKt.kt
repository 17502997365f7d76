@file:JvmName("CategoryResponseJsonKt")

package com.hihonor.intelligent.feature.cardshelf.data.network.model

import unnamed.CategoryModel

/**
 * [toDomainModel] extension функция-маппер
 * из сущности [CategoryResponseJson] в доменную
 * сущность [CategoryModel]
 *
 */
fun CategoryResponseJson.toDomainModel(): CategoryModel = CategoryModel(
    categoryList = categoryList?.map(ServiceNewCategoryJson::toDomainModel)
)
