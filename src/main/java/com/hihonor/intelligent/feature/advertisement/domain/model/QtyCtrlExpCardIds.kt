/*
 * Holds an id, an index and a deliverType, all required, exchanged as JSON under the same names.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class QtyCtrlExpCardIds(
    @Json(name = "id")
    val id: String,
    @Json(name = "index")
    val index: Int,
    @Json(name = "deliverType")
    val deliverType: String
)
