/*
 * Converts a parsed CategoryInfoJson into the domain CategoryInfo, copying categoryCode,
 * categoryName and tenantCode as they are.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import unnamed.CategoryInfo

fun CategoryInfoJson.toDomainModel(): CategoryInfo = CategoryInfo(
    categoryCode = categoryCode,
    categoryName = categoryName,
    tenantCode = tenantCode
)
