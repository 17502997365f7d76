/*
 * Holds the optional strings algoTraceId and algoId, each null when the JSON leaves it out.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopBaseAlgoInfoJson(
    @Json(name = "algoTraceId") val algoTraceId: String? = null,
    @Json(name = "algoId") val algoId: String? = null
)
