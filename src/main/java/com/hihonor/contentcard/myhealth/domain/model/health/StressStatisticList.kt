/*
 * Carries an optional list of stress statistics as a HealthCardModel, passing 21 to its
 * constructor.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass
import unnamed.HealthCardModel

@JsonClass(generateAdapter = true)
class StressStatisticList(

	val stressStatisticList: List<StressStatistic>? = null

) : HealthCardModel(21)
