package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass
import unnamed.FlagConfig

/** 活跃时段总实体  */
@JsonClass(generateAdapter = true)
data class ActionHoursSampled(
        val actionHoursList: List<ActionHours>? = null
) : FlagConfig(108)
