/*
 * Stylus device whose level and charging flag come from two Settings.Global keys instead of the
 * Bluetooth device. showType is set to 0x40 at construction, and the name, type and address
 * lookups come from the parent.
 */
package com.hihonor.batterycard.batteryservice.model

import android.bluetooth.BluetoothDevice
import android.provider.Settings
import com.hihonor.batterycard.batteryservice.L
import com.hihonor.batterycard.batteryservice.globalContext
import com.hihonor.batterycard.batteryservice.utils.BluetoothDeviceUtil

/**
 * 手写笔的电量和充电状态从系统全局设置中读取
 */
open class PencilBatteryDevice(device: BluetoothDevice) : NormalBatteryDevice(device) {

    /**
     * Runs after the parent constructor, so showType changes from 0 to 0x40 before any caller gets
     * the object.
     */
    init {
        showType = 0x40
    }

    override val normalBatteryValue: Int get() {
        // getInt without a default throws when the key is missing; the error is logged and -1 is
        // returned, so a missing key reads as an unknown level.
        return try {
            Settings.Global.getInt(
                globalContext.contentResolver,
                "honor_bt_pencil_battery_level"
            )
        } catch (e: Exception) {
            L.e("PencilBatteryDevice->normalBatteryValue:e:%s", e.message)
            -1
        }
    }

    override val isEfficientDevice: Boolean get() {
        return name.isNotEmpty() && batteryMajorType != -1 && batteryDeviceType != -1
    }

    override val isNormalBatteryCharge: Boolean get() {
        // Charging only when the setting is exactly 1. Any other value, or a missing key, which is
        // caught below, counts as not charging.
        return try {
            Settings.Global.getInt(
                globalContext.contentResolver,
                "honor_bt_pencil_charging_state"
            ) == 1
        } catch (e: Exception) {
            L.e("PencilBatteryDevice->normalBatteryValue:e:%s", e.message)
            false
        }
    }

    override fun toString(): String {
        return "Pencil->name=$name,level=${normalBatteryValue},isCharge=${isNormalBatteryCharge}," +
                "batteryDeviceType=${batteryDeviceType},address=${BluetoothDeviceUtil.getAddressSafely(deviceAddress)}"
    }
}
