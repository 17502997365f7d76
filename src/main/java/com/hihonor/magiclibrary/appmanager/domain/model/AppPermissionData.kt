package com.hihonor.magiclibrary.appmanager.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * App权限数据类
 *
 * 用于表示应用的权限信息
 */
@JsonClass(generateAdapter = true)
data class AppPermissionData(
    @Json(name = "packageName") val packageName: String,
    @Json(name = "permissions") val permissions: List<String>
)
