/*
 * Decides which Bluetooth devices qualify and reports its reasoning through an optional log
 * callback. A device passes toMeetTheConditions only when it is non-null, reported connected, not
 * named in the exclusion list and has a non-empty address. isEfficientDevice separately defers to
 * the battery device's own flag.
 */
package com.hihonor.batterycard.batteryservice.utils

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import com.hihonor.batterycard.batteryservice.model.NormalBatteryDevice

class DeviceFilterHelper {

    // Device names that are left out of the list
    private val filterDevices = arrayOf(
        "EYEWEAR"
    )

    fun toMeetTheConditions(
        deviceData: BluetoothDevice?,
        onLog: ((String) -> Unit)?
    ): Boolean {
        val deviceName = BluetoothDeviceUtil.getDeviceName(deviceData)
        val string =
            StringBuffer("toMeetTheConditions->name:${deviceName},")
        var isMeetTheConditions = false
        if (deviceData != null) {
            val isConnected = BluetoothDeviceUtil.isDeviceConnected(deviceData)
            string.append("isConnected:${isConnected},")
            // This is an exact, case-sensitive match against the full name, so a name that merely
            // contains an excluded entry still passes.
            val isNotFilter = !filterDevices.contains(deviceName)
            string.append("isNotFilter:${isNotFilter},")
            isMeetTheConditions =
                isConnected && isNotFilter && !TextUtils.isEmpty(BluetoothDeviceUtil.getDeviceAddress(deviceData))
        }
        string.append("isMeetTheConditions:${isMeetTheConditions}")
        onLog?.invoke(string.toString())
        return isMeetTheConditions
    }

    fun isEfficientDevice(
        batteryDeviceBlueTooth: NormalBatteryDevice?,
        onLog: ((String) -> Unit)?
    ): Boolean {
        // A null device counts as not efficient.
        val isEfficientDevice = batteryDeviceBlueTooth?.isEfficientDevice ?: false
        onLog?.invoke("isEfficientDevice->name:${batteryDeviceBlueTooth?.name},isEfficientDevice:${isEfficientDevice}")
        return isEfficientDevice
    }

}
