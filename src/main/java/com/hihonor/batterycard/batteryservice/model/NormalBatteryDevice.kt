package com.hihonor.batterycard.batteryservice.model

import android.bluetooth.BluetoothDevice
import com.hihonor.batterycard.batteryservice.imp.INormalBatteryDevice
import com.hihonor.batterycard.batteryservice.utils.BluetoothDeviceUtil

/**
 * showType stays 0 unless set later or by a subclass, so majorType is 0 by default.
 */
open class NormalBatteryDevice(val device: BluetoothDevice) : INormalBatteryDevice {
    var showType: Int = 0

    /**
     * A device counts only with a non-empty name and neither type reported as -1.
     */
    override fun isEfficientDevice(): Boolean {
        return name.isNotEmpty() && getBatteryMajorType() != -1 && getBatteryDeviceType() != -1
    }

    override fun toString(): String {
        return "Normal->name=$name,level=${getNormalBatteryValue()},state=false," +
                "batteryDeviceType=${getBatteryDeviceType()},address=${BluetoothDeviceUtil.getAddressSafely(getDeviceAddress())}"
    }

    override fun getBatteryDeviceType(): Int {
        return BluetoothDeviceUtil.getDeviceBatteryDeviceType(device)
    }

    override fun getBatteryMajorType(): Int {
        return BluetoothDeviceUtil.getDeviceBatteryMajorType(device)
    }

    override fun getDeviceAddress(): String {
        // A null address becomes an empty string.
        return device.address ?: ""
    }

    /**
     * This base type never reports charging.
     */
    override fun isNormalBatteryCharge(): Boolean {
        return false
    }

    val majorType: Int
        get() = showType and 0xF0

    val name: String
        get() = BluetoothDeviceUtil.getDeviceName(device)

    override fun getNormalBatteryValue(): Int {
        return BluetoothDeviceUtil.getDeviceLevel(device)
    }
}
