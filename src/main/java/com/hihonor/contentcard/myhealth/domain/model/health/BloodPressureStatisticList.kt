/*
 * Holds an optional list of BloodPressureStatistic entries, null when not supplied, as a
 * HealthCardModel.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass
import unnamed.HealthCardModel

@JsonClass(generateAdapter = true)
class BloodPressureStatisticList (
    val statistics: List<BloodPressureStatistic>? = null
) : HealthCardModel(20)
