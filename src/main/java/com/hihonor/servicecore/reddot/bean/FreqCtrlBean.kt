/*
 * Holds three nullable frequency-control strings, an id, a flag and a distinct-field path, each
 * null when absent.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreqCtrlBean(
    @Json(name = "frequencyCtrlId")
    val frequencyCtrlId: String? = null,
    @Json(name = "frequencyCtrlFlag")
    val frequencyCtrlFlag: String? = null,
    @Json(name = "freqCtrlDistinctFieldPath")
    val freqCtrlDistinctFieldPath: String? = null

)
