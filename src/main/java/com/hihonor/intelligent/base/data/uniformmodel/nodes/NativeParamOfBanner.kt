/*
 * Moshi model holding one nullable serviceKey string, marked for a generated JSON adapter.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NativeParamOfBanner(
    @field:Json(name = "serviceKey")
    val serviceKey: String?,
)
