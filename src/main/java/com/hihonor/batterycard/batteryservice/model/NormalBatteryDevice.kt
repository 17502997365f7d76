/*
 * Wraps a BluetoothDevice and answers each battery query by asking BluetoothDeviceUtil on every
 * property read, so nothing is cached. Subclasses override normalBatteryValue and
 * isNormalBatteryCharge, and the base class always reports not charging. showType is just a stored
 * value set by callers or subclasses; majorType takes its high four bits.
 */
package com.hihonor.batterycard.batteryservice.model

import android.bluetooth.BluetoothDevice
import com.hihonor.batterycard.batteryservice.imp.INormalBatteryDevice
import com.hihonor.batterycard.batteryservice.utils.BluetoothDeviceUtil

open class NormalBatteryDevice(val device: BluetoothDevice) : INormalBatteryDevice {
    var showType: Int = 0

    /**
     * The device counts as usable only when the name is non-empty and neither type lookup returned
     * -1.
     */
    override val isEfficientDevice: Boolean get() {
        return name.isNotEmpty() && batteryMajorType != -1 && batteryDeviceType != -1
    }

    /**
     * state is printed as a fixed false here, not read from the device.
     */
    override fun toString(): String {
        return "Normal->name=$name,level=${normalBatteryValue},state=false," +
                "batteryDeviceType=${batteryDeviceType},address=${BluetoothDeviceUtil.getAddressSafely(deviceAddress)}"
    }

    override val batteryDeviceType: Int get() {
        return BluetoothDeviceUtil.getDeviceBatteryDeviceType(device)
    }

    override val batteryMajorType: Int get() {
        return BluetoothDeviceUtil.getDeviceBatteryMajorType(device)
    }

    /**
     * A null address becomes an empty string.
     */
    override val deviceAddress: String get() {
        return device.address ?: ""
    }

    override val isNormalBatteryCharge: Boolean get() {
        return false
    }

    val majorType: Int
        get() = showType and 0xF0

    val name: String
        get() = BluetoothDeviceUtil.getDeviceName(device)

    override val normalBatteryValue: Int get() {
        return BluetoothDeviceUtil.getDeviceLevel(device)
    }
}
