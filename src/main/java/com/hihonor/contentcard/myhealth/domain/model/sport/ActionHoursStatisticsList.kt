package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass
import unnamed.FlagConfig

/**
 * Action hours statistics list
 *
 */
@JsonClass(generateAdapter = true)
data class ActionHoursStatisticsList(
    val actionHoursStatisticsList: List<ActionHoursStatistics>? = null,
) : FlagConfig(103)
