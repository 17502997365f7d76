package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass
import unnamed.HealthCardModel

/**
 * Blood oxygen statistic list
 */
@JsonClass(generateAdapter = true)
class BloodOxygenStatisticList(
    val bloodOxygenStatisticList: List<BloodOxygenStatistic>? = null,
) : HealthCardModel(dataType = 23)
