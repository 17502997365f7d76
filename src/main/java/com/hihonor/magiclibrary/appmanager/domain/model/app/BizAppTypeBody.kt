/*
 * Wraps an optional list of AppTypeData entries, null when the "appInfoList" key is absent.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BizAppTypeBody(
    @Json(name = "appInfoList") val appInfoList: List<AppTypeData>? = null
)
