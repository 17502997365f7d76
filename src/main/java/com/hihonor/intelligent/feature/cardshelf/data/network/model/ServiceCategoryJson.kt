/*
 * Defines the category payload from the network and maps it into two database entities and a
 * domain model. Only name, code and type are required in the JSON. The Int fields default to 0
 * when absent but stay null when sent as null.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.intelligent.feature.cardshelf.data.database.model.ServiceCardAllListEntity
import com.hihonor.intelligent.feature.cardshelf.data.database.model.ServiceCategoryEntity
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.ServiceCategory

@JsonClass(generateAdapter = true)
public data class ServiceCategoryJson(
  @Json(name = "categoryName")
  public var categoryName: String,
  @Json(name = "categoryCode")
  public var categoryCode: String,
  @Json(name = "type")
  public val type: String,
  @Json(name = "serviceList")
  public var serviceList: List<ServiceJson>? = null,
  @Json(name = "allServiceCount")
  public val allServiceCount: Int? = 0,
  @Json(name = "isReportLocation")
  public val isReportLocation: Int? = 0,
  @Json(name = "categoryType")
  public val categoryType: Int? = 0,
  @Json(name = "algoID")
  public val algoId: String? = null,
  @Json(name = "algoTraceID")
  public val algoTraceId: String? = null,
)

/**
 * Arguments are positional, and categoryCode comes before categoryName here. The service list is
 * stored as its toJson() result, or null when there is no list.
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
 * Takes the same fields as toEntity, but the service list comes second, right after categoryCode.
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

/**
 * Unlike the entities, this maps each service to its domain model instead of serializing the list,
 * and categoryCode comes after allServiceCount.
 */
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
