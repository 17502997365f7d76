/*
 * Describes a request with two required string codes plus an optional string list and an optional
 * integer count, serialized by Moshi under the same key names.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MaterialsParam(
    @Json(name = "moduleCode")
    val moduleCode: String,
    @Json(name = "sceneCode")
    val sceneCode: String,
    @Json(name = "materialShieldList")
    val materialShieldList: List<String>? = null,
    @Json(name = "dispatchCount")
    val dispatchCount: Int? = null
)
