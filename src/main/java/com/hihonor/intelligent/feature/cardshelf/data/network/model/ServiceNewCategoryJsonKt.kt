/*
 * Copies categoryCode and categoryName unchanged, nulls included, into the domain
 * ServiceNewCategory.
 */
@file:JvmName("ServiceNewCategoryJsonKt")

package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.intelligent.feature.cardshelf.domain.model.ServiceNewCategory

fun ServiceNewCategoryJson.toDomainModel(): ServiceNewCategory {
    return ServiceNewCategory(
        categoryCode = this.categoryCode,
        categoryName = this.categoryName
    )
}
