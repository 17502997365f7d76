/*
 * Holds a level and a charging flag for each of the left part, the right part and the charger, and
 * MultiBatteryDevice reads these values.
 */
package com.hihonor.batterycard.domain.model

data class MultiDeviceBatteryInfo(
    val leftBatteryValue: Int,
    val isLeftBatteryCharge: Boolean,
    val rightBatteryValue: Int,
    val isRightBatteryCharge: Boolean,
    val chargerBatteryValue: Int,
    val isChargerBatteryCharge: Boolean
)
