/*
 * Holds one optional string read from the key serviceKey; it is null when the key is missing.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopNativeParamJson(
    @Json(name = "serviceKey")
    val serviceKey: String? = null
)
