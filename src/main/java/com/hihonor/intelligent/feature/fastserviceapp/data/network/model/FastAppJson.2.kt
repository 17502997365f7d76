package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.toJson

/**
 * 转换到领域层模型
 */
internal fun FastAppJson.toDomainModel() = FastApp(
    serviceId = serviceId,
    picIconSmallUrl = picIconSmallUrl,
    cornerMarkUrl = cornerMarkUrl,
    serviceName = serviceName,
    brandName = brandName,
    categoryId = categoryId,
    algoTraceId = algoTraceId,
    algoId = algoId,
    brief = brief,
    actions = actionlist?.map { it.toDomainModel() }
)

/**
 * 转换到数据层模型
 */
internal fun FastAppJson.toEntity() = FastAppEntity(
    serviceId = serviceId,
    picIconSmallUrl = picIconSmallUrl,
    cornerMarkUrl = cornerMarkUrl,
    serviceName = serviceName,
    categoryId = categoryId,
    brandName = brandName,
    algoTraceId = algoTraceId,
    algoId = algoId,
    brief = brief,
    adaptUserType = adaptUserType,
    pState = pState,
    actionList = actionlist?.toJson()
)

/**
 * Sets categoryId on this same instance instead of a copy, so every holder of the object sees the
 * change; returning this lets the call sit inside a map or chain.
 */
internal fun FastAppJson.initCategory(categoryId: String): FastAppJson {
    this.categoryId = categoryId
    return this
}
