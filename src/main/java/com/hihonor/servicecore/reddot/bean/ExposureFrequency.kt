/*
 * Holds three optional text settings for exposure frequency, each read from the JSON key of the
 * same name.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExposureFrequency(
    @Json(name = "dailyExposureTimes") val dailyExposureTimes: String?,
    @Json(name = "exposureAfterDays") val exposureAfterDays: String?,
    @Json(name = "forever") val forever: String?
)
