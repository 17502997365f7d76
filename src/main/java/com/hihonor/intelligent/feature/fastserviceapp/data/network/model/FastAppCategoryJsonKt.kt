/*
 * Converts a parsed FastAppCategoryJson either into the domain model, stamping its category onto
 * each service, or into a database row that keeps only the category's own fields.
 */
@file:JvmName("FastAppCategoryJsonKt")

package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppCategoryEntity
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppCategory

/**
 * 扩展函数：FastAppCategoryJson -> Domain Model
 *
 * 负责将数据层的网络实体转换为领域层的业务实体。
 * 同时会对 service 列表进行转换和处理。
 */
fun FastAppCategoryJson.toDomainModel(): FastAppCategory {
    return FastAppCategory(
        categoryName = this.categoryName,
        categoryId = this.categoryId,
        services = this.services?.map {
            // Mutates each FastAppJson in the list in place, so the parsed objects keep this
            // categoryId after conversion. A null services list stays null.
            it.initCategory(categoryId)
        }?.map {
            it.toDomainModel()
        }?.toMutableList()
    )
}

/**
 * 扩展函数：FastAppCategoryJson -> Entity
 *
 * 负责将从网络获取的 DTO 转换为数据库实体。
 */
fun FastAppCategoryJson.toEntity(): FastAppCategoryEntity {
    return FastAppCategoryEntity(
        categoryId = categoryId,
        categoryName = categoryName,
        categoryType = "",
        serviceCategoryType = ""
    )
}
