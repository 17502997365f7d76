/*
 * Holds one frequency-control entry of a push payload: an id and a flag, both optional strings
 * that default to null.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushFrequencyCtrlInfoListJson(
    @Json(name = "frequencyCtrlId")
    val frequencyCtrlId: String? = null,

    @Json(name = "frequencyCtrlFlag")
    val frequencyCtrlFlag: String? = null,
)
