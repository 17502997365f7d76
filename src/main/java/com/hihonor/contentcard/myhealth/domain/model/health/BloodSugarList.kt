/*
 * Wraps a nullable list of blood sugar readings stored under the JSON key bloodSugarStatisticList,
 * and builds its superclass with dataType 3.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.HealthCardModel

@JsonClass(generateAdapter = true)
class BloodSugarList(
	
	@Json(name = "bloodSugarStatisticList")
	val records: List<BloodSugar>? = null,
) : HealthCardModel(dataType = 3)
