/*
 * Moshi-mapped bean of four nullable strings, each read and written under a JSON key equal to its
 * property name.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Parameters (
    @field:Json(name = "appId")
    val appId: String?,
    @field:Json(name = "key")
    val key: String?,
    @field:Json(name = "path")
    val path: String?,
    @field:Json(name = "type")
    val type: String?
)
