/*
 * JSON model holding sdkName and a services list, both nullable and null by default.
 */
package com.hihonor.batterycore.grs.biz.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppInfo(
    @Json(name = "sdkName")
    var sdkName: String? = null,

    @Json(name = "services")
    var services: List<ServiceInfo>? = null,
)
