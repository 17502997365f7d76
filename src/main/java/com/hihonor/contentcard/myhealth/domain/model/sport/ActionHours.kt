package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass

/** 活跃时段实体  */
@JsonClass(generateAdapter = true)
data class ActionHours(
    /** 开始时间  */
    val timestamp: Long = 0,
    /** 运动持续时间  */
    val duration: Int = -1,
    /** 运动状态 */
    val status: Int = -1
)
