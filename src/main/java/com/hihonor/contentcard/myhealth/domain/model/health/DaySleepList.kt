package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass
import unnamed.HealthCardModel

/**
 * 每日睡眠数据列表
 *
 */
@JsonClass(generateAdapter = true)
class DaySleepList(val days: List<DaySleepData>? = null) :
    HealthCardModel(dataType = 2)
