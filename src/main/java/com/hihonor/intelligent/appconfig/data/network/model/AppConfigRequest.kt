/*
 * Request body naming the application, which falls back to a fixed default when not given.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppConfigRequest(

    @Json(name = "application") val application: String = "com.hihonor.hiboard"
)
