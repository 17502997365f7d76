package com.hihonor.batterycard.batteryservice.imp

/**
 * A battery entry as a level view shows it.
 */
interface IBatteryData {
    fun getBatteryLevel(): Int

    fun isCharging(): Boolean
}
