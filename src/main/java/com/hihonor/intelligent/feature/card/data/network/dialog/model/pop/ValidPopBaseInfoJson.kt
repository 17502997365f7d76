/*
 * Holds one pop entry's identifier, name, two integer codes and nested content, read from and
 * written to JSON under the same key names.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopBaseInfoJson(
    @Json(name = "popId") val popId: String? = null,
    @Json(name = "popName") val popName: String? = null,
    @Json(name = "popType") val popType: Int? = null,
    @Json(name = "popApp") val popApp: Int? = null,
    @Json(name = "popContent") val popContent: ValidPopContentJson? = null
)
