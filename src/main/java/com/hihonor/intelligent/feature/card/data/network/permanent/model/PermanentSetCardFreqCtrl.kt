/*
 * Holds one frequency-control entry read from JSON: an id, a flag and a distinct-field path, all
 * optional strings that default to null.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentSetCardFreqCtrl(
    @Json(name = "frequencyCtrlId")
    val frequencyCtrlId: String? = null,
    @Json(name = "frequencyCtrlFlag")
    val frequencyCtrlFlag: String? = null,
    @Json(name = "freqCtrlDistinctFieldPath")
    val freqCtrlDistinctFieldPath: String? = null
)
