/*
 * Converts a stored service-category row into the domain ServiceCategory, copying the scalar
 * fields directly and decoding the serviceList column, which holds a JSON array of services,
 * through Moshi into domain Service objects.
 */
package com.hihonor.intelligent.feature.cardshelf.data.database.model

import com.hihonor.intelligent.feature.cardshelf.data.network.model.ServiceJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.toDomainModel
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import unnamed.Service
import unnamed.ServiceCategory

fun ServiceCategoryEntity.toDomainModel(): ServiceCategory {
    val entity = this
    // A null serviceList column stays null, while a column whose JSON decodes to null yields an
    // empty list instead.
    return ServiceCategory(
        categoryName = entity.categoryName,
        type = entity.type,
        serviceList = entity.serviceList?.let { json ->
            MoshiUtils.moshiBuild.adapter<List<ServiceJson>>(object : TypeToken<List<ServiceJson>>() {}.type)
                .fromJson(json)?.map { it.toDomainModel() } as ArrayList<Service>?
                ?: ArrayList()
        },
        allServiceCount = entity.allServiceCount,
        categoryCode = entity.categoryCode,
        isReportLocation = entity.isReportLocation,
        categoryType = entity.categoryType,
        algoId = entity.algoId,
        algoTraceId = entity.algoTraceId
    )
}
