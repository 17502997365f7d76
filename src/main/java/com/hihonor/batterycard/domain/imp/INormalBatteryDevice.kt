/*
 * Declares read-only device type, address, single battery level, charging flag, major type and
 * efficiency flag.
 */
package com.hihonor.batterycard.domain.imp

interface INormalBatteryDevice {

    val batteryDeviceType: Int

    val deviceAddress: String

    val normalBatteryValue: Int

    val isNormalBatteryCharge: Boolean

    val batteryMajorType: Int

    val isEfficientDevice: Boolean

}
