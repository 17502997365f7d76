package com.hihonor.batterycard.domain.model

import android.bluetooth.BluetoothDevice
import android.provider.Settings
import com.hihonor.batterycard.presentation.utils.BluetoothDeviceUtil
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycard.utils.globalContext

/**
 * 手写笔设备
 */
class PencilBatteryDevice(device: BluetoothDevice) : NormalBatteryDevice(device) {

    /**
     * 64 is 0x40, so majorType reports 0x40 for pencils.
     */
    init {
        showType = 64
    }

    /**
     * Get the power of the device, the power is obtained from Settings
     *
     * @return device power
     */
    override val normalBatteryValue: Int
        get() = try {
            // The level is read from a global setting, not from the Bluetooth device. getInt
            // without a default throws if the key is missing, and that case returns -1.
            Settings.Global.getInt(
                globalContext.contentResolver,
                "honor_bt_pencil_battery_level"
            )
        } catch (e: Exception) {
            L.e("PencilBatteryDevice->normalBatteryValue:e:%s", e.message)
            -1
        }

    /**
     * Determine whether it is an efficient device. Valid devices must have names,
     * battery major type, and battery device type
     *
     * @return true if it is an efficient device
     */
    override val isEfficientDevice: Boolean
        get() = name.isNotEmpty() && batteryMajorType != -1 && batteryDeviceType != -1

    /**
     * Pencil charging status
     *
     * @return charging status
     */
    override val isNormalBatteryCharge: Boolean
        get() = try {
            // Only a stored value of 1 counts as charging. Any other value, a missing key or a
            // failed read gives false.
            Settings.Global.getInt(
                globalContext.contentResolver,
                "honor_bt_pencil_charging_state"
            ) == 1
        } catch (e: Exception) {
            L.e("PencilBatteryDevice->normalBatteryValue:e:%s", e.message)
            false
        }

    /**
     * Each call reads both settings again, so every log line does two resolver lookups.
     */
    override fun toString(): String {
        return "Pencil->" +
                "name=" + name +
                ",level=" + normalBatteryValue +
                ",isCharge=" + isNormalBatteryCharge +
                ",batteryDeviceType=" + batteryDeviceType +
                ",address=" + BluetoothDeviceUtil.getAddressSafely(deviceAddress)
    }
}
