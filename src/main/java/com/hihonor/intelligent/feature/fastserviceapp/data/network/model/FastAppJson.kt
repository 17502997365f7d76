/*
 * Holds one service as parsed from the network. categoryId sits outside the JSON constructor so it
 * can be filled in afterwards, as initCategory does from the owning category. The two conversions
 * copy the same fields, but only the entity keeps adaptUserType and pState. The entity also stores
 * the action list as a string instead of mapped domain objects.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.toJson

@JsonClass(generateAdapter = true)
data class FastAppJson(
    @Json(name = "serviceId") val serviceId: String,
    @Json(name = "picIconSmallUrl") val picIconSmallUrl: String?,
    @Json(name = "cornerMarkUrl") val cornerMarkUrl: String?,
    @Json(name = "serviceName") val serviceName: String?,
    @Json(name = "algoTraceId") val algoTraceId: String?,
    @Json(name = "algoId") val algoId: String?,
    @Json(name = "brief") val brief: String?,
    @Json(name = "adaptUserType") val adaptUserType: String?,
    @Json(name = "pState") val pState: String?,
    @Json(name = "brandName") val brandName: String?,
    @Json(name = "skipUrls") val actionlist: List<FastAppActionJson>?,
) {
    /**
     * Declared in the class body, so it is left out of the data class's equals, hashCode, toString
     * and copy. A copy() therefore resets it to this default instead of keeping the assigned
     * category.
     */
    var categoryId: String = ""
}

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
    actionList = actionlist?.map { it.toDomainModel() }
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
    actionlist = actionlist?.toJson()
)

/**
 * Sets categoryId on this same instance instead of a copy, so every holder of the object sees the
 * change; returning this lets the call sit inside a map or chain.
 */
internal fun FastAppJson.initCategory(categoryId: String): FastAppJson {
    this.categoryId = categoryId
    return this
}
