package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass
import unnamed.HealthCardModel

/**
 * 体温统计列表
 */
@JsonClass(generateAdapter = true)
class BodyTemperatureStatisticList(
    val bodyTemperatureStatisticList: List<BodyTemperatureStatistic>? = null
) : HealthCardModel(22)
