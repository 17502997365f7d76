/*
 * Describes one material entry as three optional strings for its type, key and detail, each null
 * when its JSON key is absent.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleMaterialList(
    @Json(name = "materialType") val materialType: String? = null,
    @Json(name = "materialKey") val materialKey: String? = null,
    @Json(name = "materialDetail") val materialDetail: String? = null
)
