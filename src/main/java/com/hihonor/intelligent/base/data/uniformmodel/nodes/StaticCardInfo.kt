/*
 * Wraps a single nullable MaterialContent, read from the JSON key materialContent.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StaticCardInfo(
    @Json(name = "materialContent")
    val materialContent: MaterialContent?
)
