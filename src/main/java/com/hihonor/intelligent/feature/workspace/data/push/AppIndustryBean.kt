package com.hihonor.intelligent.feature.workspace.data.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 应用行业映射关系
 * @property appPkgName 应用包名
 * @property industryId 行业ID
 */
@JsonClass(generateAdapter = true)
data class AppIndustryBean(
    @Json(name = "appPkgName") val appPkgName: String?,
    @Json(name = "industryId") val industryId: String?
)
