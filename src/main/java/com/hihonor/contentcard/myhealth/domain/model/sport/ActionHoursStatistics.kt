package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass
import unnamed.FlagConfig

/**
 * Action hours statistics Sampled data
 *
 */
@JsonClass(generateAdapter = true)
data class ActionHoursStatistics(
    var timestamp: Long = 0,
    var sumValue: Int = -1,
) : FlagConfig(103)
