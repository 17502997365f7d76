/*
 * Wraps one nested object found under the JSON key algoInfo, which stays null when the key is
 * absent.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopBusinessInfoJson(
    @Json(name = "algoInfo")
    val algoInfo: ValidPopBaseAlgoInfoJson? = null
)
