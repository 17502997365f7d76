/*
 * Holds an optional frequency-control ID and flag as strings, which stay null when missing from
 * JSON.
 */
package com.hihonor.hos.api.operation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FrequencyCtrlInfoModel(
    @Json(name = "frequencyCtrlId")
    var frequencyCtrlId: String? = null,
    @Json(name = "frequencyCtrlFlag")
    var frequencyCtrlFlag: String? = null
)
