/*
 * Holds one nullable image URL string that Moshi decodes from the imgUrl key.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MaterialContent(
    @Json(name = "imgUrl")
    val imgUrl: String?
)
