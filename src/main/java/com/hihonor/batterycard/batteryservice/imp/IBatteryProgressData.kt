package com.hihonor.batterycard.batteryservice.imp

/**
 * A battery entry as a progress view shows it.
 */
interface IBatteryProgressData {
    fun getBatteryLevel(): Int

    fun isCharging(): Boolean

    fun getIconResType(): Int
}
