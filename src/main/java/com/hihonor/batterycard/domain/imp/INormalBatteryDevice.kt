package com.hihonor.batterycard.domain.imp

/**
 * The device address is always a non-null String.
 */
interface INormalBatteryDevice {

    fun getBatteryDeviceType():Int

    fun getDeviceAddress(): String

    fun getNormalBatteryValue(): Int

    fun isNormalBatteryCharge(): Boolean

    fun getBatteryMajorType(): Int

    fun isEfficientDevice(): Boolean

}
