/*
 * Holds one fast-service entry that Moshi maps through a generated adapter. serviceId and
 * categoryId must be non-null, list is excluded from JSON and starts null, and clickTime and
 * actionlist default to an empty string when their keys are absent.
 */
package com.hihonor.batterycore.services.biz.config.data.network.model.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastServiceInfo(
    @field:Json(name = "serviceId")
    val serviceId: String,
    @field:Json(name = "picIconSmallUrl")
    val picIconSmallUrl: String?,
    @field:Json(name = "cornerMarkUrl")
    val cornerMarkUrl: String?,
    @field:Json(name = "serviceName")
    val serviceName: String?,
    @field:Json(name = "brandName")
    val brandName: String?,
    @field:Json(name = "categoryId")
    val categoryId: String,
    @field:Json(name = "clickSource")
    val clickSource: String?,
    @field:Json(ignore = true)
    var list: List<Any>? = null,
    @field:Json(name = "clickTime")
    var clickTime: String? = "",
    @field:Json(name = "actionlist")
    var actionlist: String? = ""
)
