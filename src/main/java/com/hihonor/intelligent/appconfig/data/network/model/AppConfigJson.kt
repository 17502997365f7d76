package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The app configuration answer: its items under "list".
 */
@JsonClass(generateAdapter = true)
data class AppConfigJson(
    @Json(name = "list") val configList: List<AppConfigItemBean>
)
