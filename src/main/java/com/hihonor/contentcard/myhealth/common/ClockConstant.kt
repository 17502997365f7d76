/*
 * Integer model-type codes for sleep and drink-water clock-in records.
 */
package com.hihonor.contentcard.myhealth.common

import androidx.annotation.Keep

/**
 * Describe: 打卡记录常量
 */
@Keep
object ClockConstant {

    const val MODEL_TYPE_SLEEP = 101
    const val MODEL_TYPE_DRINK_WATER = 102

}
