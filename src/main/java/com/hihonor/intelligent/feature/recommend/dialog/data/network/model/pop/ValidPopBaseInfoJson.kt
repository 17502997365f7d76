/*
 * Holds one pop entry's id, name, two Int fields and nested content as read from JSON; every
 * property is nullable and defaults to null, so absent keys are accepted.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopBaseInfoJson(
    @Json(name = "popId")
    val popId: String? = null,
    @Json(name = "popName")
    val popName: String? = null,
    @Json(name = "popType")
    val popType: Int? = null,
    @Json(name = "popApp")
    val popApp: Int? = null,
    @Json(name = "popContent")
    val popContent: ValidPopContentJson? = null
)
