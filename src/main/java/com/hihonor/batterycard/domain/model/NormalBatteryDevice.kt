package com.hihonor.batterycard.domain.model

import android.bluetooth.BluetoothDevice
import com.hihonor.batterycard.domain.imp.INormalBatteryDevice
import com.hihonor.batterycard.presentation.utils.BluetoothDeviceUtil

/**
 * 普通蓝牙设备
 */
open class NormalBatteryDevice(val device: BluetoothDevice) : INormalBatteryDevice {

    /**
     * 展示的设备类型
     */
    var showType = 0

    /**
     * Keeps only bits 4 to 7 of showType. A pencil's 64 (0x40) gives 0x40, and 0x4F would also
     * give 0x40.
     */
    val majorType: Int
        get() = showType and 0xF0

    /**
     * Get the name of the device.
     *
     * @return device name
     */
    val name: String
        get() = BluetoothDeviceUtil.getDeviceName(device)

    /**
     * Get the battery level
     *
     * @return battery level
     */
    override val normalBatteryValue: Int
        get() = BluetoothDeviceUtil.getDeviceLevel(device)

    /**
     * Get the device type
     *
     * @return device type
     */
    override val batteryDeviceType: Int
        get() = BluetoothDeviceUtil.getDeviceBatteryDeviceType(device)

    /**
     * Get the battery major type
     *
     * @return battery major type
     */
    override val batteryMajorType: Int
        get() = BluetoothDeviceUtil.getDeviceBatteryMajorType(device)


    /**
     * Get the device address
     *
     * @return device address
     */
    override val deviceAddress: String
        get() = device.address ?: "" // 确保返回非空字符串

    /**
     * get battery charge status
     *
     * @return battery charge status
     */
    override val isNormalBatteryCharge: Boolean
        get() = false

    /**
     * Determine whether it is an efficient device. Valid devices must have names,
     * battery major type, and battery device type
     *
     * @return true if it is an efficient device
     */
    override val isEfficientDevice: Boolean
        get() = name.isNotEmpty() && batteryMajorType != -1 && batteryDeviceType != -1

    /**
     * The address goes through getAddressSafely before it is printed. The state is written as a
     * fixed false, matching isNormalBatteryCharge here.
     */
    override fun toString(): String {
        return "Normal->" +
                "name=" + name +
                ",level=" + normalBatteryValue +
                ",state=false" +
                ",batteryDeviceType=" + batteryDeviceType +
                ",address=" + BluetoothDeviceUtil.getAddressSafely(deviceAddress)
    }
}
