/*
 * Extends the plain Bluetooth device wrapper with left, right and charging-case battery values and
 * charge flags, all read from the MultiDeviceBatteryInfo passed in at construction. Name, address
 * and type still come from the parent, which queries the device on each read. Because info and its
 * fields are read-only, new levels need a new instance.
 */
package com.hihonor.batterycard.batteryservice.model

import android.bluetooth.BluetoothDevice
import com.hihonor.batterycard.batteryservice.imp.IMultiBatteryDevice
import com.hihonor.batterycard.batteryservice.utils.BluetoothDeviceUtil

class MultiBatteryDevice(
    device: BluetoothDevice,
    private val info: MultiDeviceBatteryInfo
) : NormalBatteryDevice(device), IMultiBatteryDevice {

    /**
     * The address goes through getAddressSafely rather than being printed as is.
     */
    override fun toString(): String {
        return "Multi->name=$name,leftValue=${leftBatteryValue},leftCharge=$isLeftBatteryCharge," +
                "rightValue=${rightBatteryValue},rightCharge=$isRightBatteryCharge, " +
                "boxValue=${chargerBatteryValue},boxCharge=$isChargerBatteryCharge,deviceType=${batteryDeviceType},address=${BluetoothDeviceUtil.getAddressSafely(deviceAddress)}"
    }

    override val chargerBatteryValue: Int get() {
        return info.chargerBatteryValue
    }

    override val leftBatteryValue: Int get() {
        return info.leftBatteryValue
    }

    override val rightBatteryValue: Int get() {
        return info.rightBatteryValue
    }

    /**
     * Zero and negative values count as having no level. For example, left 0, right -1 and charger
     * 0 give false, while any one value above 0 gives true.
     */
    fun hasBatteryLevel(): Boolean {
        return leftBatteryValue > 0 || rightBatteryValue > 0 || chargerBatteryValue > 0
    }

    override val isChargerBatteryCharge: Boolean
        get() = info.isChargerBatteryCharge

    override val isLeftBatteryCharge: Boolean
        get() = info.isLeftBatteryCharge
    override val isRightBatteryCharge: Boolean
        get() = info.isRightBatteryCharge
}
