/*
 * Mix response model whose nullable properties map one to one onto JSON keys of the same names;
 * Moshi generates its adapter from the annotation.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MixFastAppResponseEntity(
    @Json(name = "algoId")
    var algoId: String?,
    @Json(name = "algoTraceId")
    var algoTraceId: String?,
    @Json(name = "mixStrategy")
    var mixStrategy: Int?,
    @Json(name = "resources")
    var resources: MutableList<FastAppResponse>?
)
