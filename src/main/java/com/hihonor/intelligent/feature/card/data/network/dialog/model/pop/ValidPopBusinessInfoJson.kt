/*
 * Wraps the algorithm details of a pop under the JSON key algoInfo, or null when absent.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopBusinessInfoJson(
    @Json(name = "algoInfo") val algoInfo: ValidPopBaseAlgoInfoJson? = null
)
