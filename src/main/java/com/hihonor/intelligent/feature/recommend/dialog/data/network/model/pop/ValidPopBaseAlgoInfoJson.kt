/*
 * Moshi model for algorithm trace and algorithm ids, each defaulting to null when its key is
 * absent.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopBaseAlgoInfoJson(
    @Json(name = "algoTraceId")
    val algoTraceId: String? = null,
    @Json(name = "algoId")
    val algoId: String? = null,
)
