package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.intelligent.feature.cardshelf.data.database.model.ServiceCardAllListEntity
import com.hihonor.intelligent.feature.cardshelf.data.database.model.ServiceCategoryEntity
import com.hihonor.servicecore.utils.toJson
import unnamed.ServiceCategory

/**
 * Arguments are positional and follow each target's constructor order, not the JSON order.
 * categoryCode and categoryName are both strings, so swapping them would still compile.
 */
fun ServiceCategoryJson.toEntity(): ServiceCategoryEntity {
    return ServiceCategoryEntity(
        categoryCode,
        categoryName,
        type,
        serviceList?.toJson(),
        allServiceCount,
        isReportLocation,
        categoryType,
        algoId,
        algoTraceId
    )
}

/**
 * The service list is stored as a JSON string; a null list stays null.
 */
fun ServiceCategoryJson.toAllListEntity(): ServiceCardAllListEntity {
    return ServiceCardAllListEntity(
        categoryCode,
        serviceList?.toJson(),
        categoryName,
        type,
        allServiceCount,
        isReportLocation,
        categoryType,
        algoId,
        algoTraceId
    )
}

fun ServiceCategoryJson.toDomainModel(): ServiceCategory {
    return ServiceCategory(
        categoryName,
        type,
        serviceList?.map { it.toDomainModel() },
        allServiceCount,
        categoryCode,
        isReportLocation,
        categoryType,
        algoId,
        algoTraceId
    )
}
