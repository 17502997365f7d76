package com.hihonor.batterycard.batteryservice.imp

/**
 * A device of several parts (left, right, charger box), each with its level and charging state.
 */
interface IMultiBatteryDevice {
    val chargerBatteryValue: Int

    val isChargerBatteryCharge: Boolean

    val leftBatteryValue: Int

    val isLeftBatteryCharge: Boolean

    val rightBatteryValue: Int

    val isRightBatteryCharge: Boolean
}
