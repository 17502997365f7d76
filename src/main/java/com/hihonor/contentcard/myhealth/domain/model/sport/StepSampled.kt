/*
 * Moshi-serializable holder of an optional Step list; passes 107 to HealthDataItem.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass
import unnamed.HealthDataItem

@JsonClass(generateAdapter = true)
data class StepSampled(
    val stepList: List<Step>? = null
) : HealthDataItem(107)
