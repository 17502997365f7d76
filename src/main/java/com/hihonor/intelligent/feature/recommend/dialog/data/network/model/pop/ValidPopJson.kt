/*
 * Wraps an optional list of ValidPopInfoJson under the key popInfo; it is null when the key is
 * missing.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ValidPopJson(
    @Json(name = "popInfo")
    val popInfo: List<ValidPopInfoJson>? = null
)
