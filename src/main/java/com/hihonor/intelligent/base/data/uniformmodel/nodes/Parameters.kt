/*
 * Holds five optional string values read from JSON under identical names; every property defaults
 * to null, so any subset may be constructed.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class Parameters(
    @Json(name = "appId")
    val appId: String? = null,
    @Json(name = "key")
    val key: String? = null,
    @Json(name = "path")
    val path: String? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "onthis")
    val onthis: String? = null
)
