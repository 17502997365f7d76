/*
 * Turns a stored cardshelf_all_list row into a ServiceCategory. It decodes the serviceList JSON
 * into domain services and copies the other columns across.
 */
@file:JvmName("ServiceCardAllListEntityKt")

package com.hihonor.intelligent.feature.cardshelf.data.database.model

import com.hihonor.intelligent.feature.cardshelf.data.network.model.ServiceJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.toDomainModel
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import unnamed.ServiceCategory

fun ServiceCardAllListEntity.toDomainModel(): ServiceCategory {
    val serviceData = this@toDomainModel
    // A null column gives an empty list, and so does JSON that decodes to null, through the elvis
    // fallback below.
    val list = if (serviceData.serviceList == null) {
        emptyList()
    } else {
        // The anonymous TypeToken subclass captures the full generic type List<ServiceJson>, so
        // the Moshi adapter knows the element type.
        val listData = object : TypeToken<List<ServiceJson>>() {}.type

        val moshiBuild = MoshiUtils.moshiBuild
        val adapter = moshiBuild.adapter<List<ServiceJson>>(listData)
        adapter.fromJson(serviceData.serviceList)?.map {
            it.toDomainModel()
        } ?: emptyList()
    }


    // A null categoryName becomes an empty string through orEmpty; the other nullable fields pass
    // through unchanged.
    return ServiceCategory(
        categoryCode = serviceData.categoryCode,
        type = serviceData.type,
        serviceList = list,
        allServiceCount = serviceData.allServiceCount,
        categoryName = serviceData.categoryName.orEmpty(),
        isReportLocation = serviceData.isReportLocation,
        categoryType = serviceData.categoryType,
        algoId = serviceData.algoId,
        algoTraceId = serviceData.algoTraceId
    )
}
