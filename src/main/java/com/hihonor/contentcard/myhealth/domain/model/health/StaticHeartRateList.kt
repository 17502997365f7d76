/*
 * Wraps an optional list of StaticHeartRate entries in a HealthCardModel built with 7.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass
import unnamed.HealthCardModel

@JsonClass(generateAdapter = true)
class StaticHeartRateList(
    val staticHeartRateList: List<StaticHeartRate>? = null
) : HealthCardModel(7)
