/*
 * Describes one frequency-control entry by id and flag. Both default to null, so an empty JSON
 * object yields an entry with neither set.
 */
package com.hihonor.intelligent.feature.card.domain.utils.freq

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FrequencyCtrlInfo(
    @field:Json(name = "frequencyCtrlId") val frequencyCtrlId: String? = null,
    @field:Json(name = "frequencyCtrlFlag") val frequencyCtrlFlag: String? = null
)
