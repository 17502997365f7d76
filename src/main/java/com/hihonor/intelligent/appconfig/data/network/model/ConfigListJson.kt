/*
 * Three optional JSON strings, configType, configTarget and configMeta, each defaulting to null so
 * any of them may be omitted.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigListJson(

    @Json(name = "configType") val configType: String? = null,

    @Json(name = "configTarget") val configTarget: String? = null,

    @Json(name = "configMeta") val configMeta: String? = null
)
