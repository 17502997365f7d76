package com.hihonor.batterycard.domain.imp

/**
 * Level and charging state are read separately for the charger box, the left part and the right
 * part.
 */
interface IMultiBatteryDevice {

    fun getChargerBatteryValue(): Int

    fun isChargerBatteryCharge(): Boolean

    fun getLeftBatteryValue(): Int

    fun isLeftBatteryCharge(): Boolean

    fun getRightBatteryValue(): Int

    fun isRightBatteryCharge(): Boolean

}
