package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * categoryName, categoryCode and type have no defaults and must be present. Note the keys algoID
 * and algoTraceID, cased unlike ResourceItems.
 */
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
