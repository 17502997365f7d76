/*
 * Integer codes that label kinds of health data: single measurements and sleep records, step,
 * strength, calorie and activity statistics, and clocking-in records. Every value in the object is
 * distinct, so each code maps back to exactly one name, and a new code must avoid the numbers
 * already taken.
 */
package com.hihonor.contentcard.myhealth.common

import androidx.annotation.Keep

/**
 * Describe: 健康数据类型
 */
@Keep
object DataType {

    const val DATA_TYPE_WEIGHT = 1
    const val RECORD_SLEEP = 2
    const val SAMPLE_BLOOD_SUGAR = 3
    const val SAMPLE_BLOOD_PRESSURE = 4         // 血压
    const val SAMPLE_BODY_TEMPERATURE = 5
    const val SAMPLE_BLOOD_OXYGEN = 6           // 血氧
    const val SAMPLE_HEART_RATE = 7
    const val SAMPLE_STRESS = 8
    const val RECORD_SLEEP_SPORADIC = 9

    const val SAMPLE_STEPS_STATISTIC = 101

    const val SAMPLE_STRENGTH_STATISTIC = 102
    const val DATA_TYPE_ACTION_HOUR_STATISTIC = 103
    const val DATA_TYPE_RECENT_SPORT_RECORD = 104
    const val DATA_TYPE_CALORIES = 105
    const val DATA_TYPE_STRENGTH = 106
    const val DATA_TYPE_STEPS = 107
    const val DATA_TYPE_ACTION_HOUR = 108

    // 打卡记录 ，或者其他记录的基础数据信息
    const val DATA_TYPE_CLOCKING_RECORD = 201
    const val DATA_TYPE_CLOCKING_CLICK_INFO = 202

    // 运动热量 100
    const val SAMPLE_CALORIES_STATISTIC = 100
    /**
     * These four statistic codes use the 20s range, unlike the step and strength statistics, which
     * use the 100s.
     */
    const val SAMPLE_STRESS_STATISTIC = 21
    const val SAMPLE_BLOOD_PRESSURE_STATISTIC = 20
    const val SAMPLE_BLOOD_OXYGEN_STATISTIC = 23
    const val SAMPLE_BODY_TEMPERATURE_STATISTIC = 22
}
