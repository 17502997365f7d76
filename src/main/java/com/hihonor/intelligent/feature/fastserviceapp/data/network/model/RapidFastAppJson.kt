package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a single application entry in the rapid launch service configuration JSON.
 *
 * @property serviceId 应用的唯一业务ID字符串。
 * @property picIconSmallUrl 应用的小图标URL。
 * @property cornerMarkUrl 应用的角标URL（可能为null）。
 * @property serviceName 应用名称。
 * @property brandName 应用品牌名称。
 * @property categoryId 应用所属分类。
 * @property actionList 应用跳转或动作列表。
 */
@JsonClass(generateAdapter = true)
data class RapidFastAppJson(
    @Json(name = "serviceId")
    val serviceId: String,
    @Json(name = "picIconSmallUrl")
    val picIconSmallUrl: String?,
    @Json(name = "cornerMarkUrl")
    val cornerMarkUrl: String?,
    @Json(name = "serviceName")
    val serviceName: String?,
    @Json(name = "brandName")
    val brandName: String?,
    @Json(name = "categoryCode")
    val categoryId: String,
    @Json(name = "skipUrls")
    val actionList: List<RapidFastAppActionJson>?,
)
