package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass

/** 体重记录实体  */
@JsonClass(generateAdapter = true)
data class WeightStatistics(
        val recordTime: Long = 0,
        val measureTime: Long = 0,
        val bmi: Float = 0f,
        val weightKilo: Float = 0f
)
