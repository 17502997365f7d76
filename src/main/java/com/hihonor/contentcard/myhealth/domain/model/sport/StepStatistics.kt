/*
 * Moshi-serializable step count and target at a timestamp; passes 101 to HealthDataItem.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass
import unnamed.HealthDataItem

@JsonClass(generateAdapter = true)
data class StepStatistics(
    var timestamp: Long = 0L,
    var step: Int = -1,
    var stepTarget: Int = -1
) : HealthDataItem(101)
