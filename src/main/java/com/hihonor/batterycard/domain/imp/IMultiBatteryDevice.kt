/*
 * Declares read-only levels and charging flags for three parts: charger, left and right.
 */
package com.hihonor.batterycard.domain.imp

interface IMultiBatteryDevice {

    val chargerBatteryValue: Int

    val isChargerBatteryCharge: Boolean

    val leftBatteryValue: Int

    val isLeftBatteryCharge: Boolean

    val rightBatteryValue: Int

    val isRightBatteryCharge: Boolean

}
