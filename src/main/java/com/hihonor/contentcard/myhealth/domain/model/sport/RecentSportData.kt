package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass
import unnamed.FlagConfig

/**
 * 最近运动的总数据
 *
 */
@JsonClass(generateAdapter = true)
data class RecentSportData(
    val timestamp: Long = 0L,
    var jumpRope: JumpRope? = null,
    var riding: Riding? = null,
        var runningIndoor: RunningIndoor? = null,
    var runningOutDoor: RunningOutDoor? = null,
    var walking: Walking? = null,
    var recordId: String? = null,
) : FlagConfig(104)
