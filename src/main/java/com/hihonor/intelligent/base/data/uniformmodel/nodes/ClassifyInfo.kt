/*
 * Holds one optional classification code, whose constructor default is null.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClassifyInfo (
    @Json(name = "classifyCode") val classifyCode: String?=null
)
