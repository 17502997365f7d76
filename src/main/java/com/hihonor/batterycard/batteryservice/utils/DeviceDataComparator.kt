/*
 * Orders device data by ascending priority: priorities 2 and 5 give -3, so the first sorts
 * earlier.
 */
package com.hihonor.batterycard.batteryservice.utils

import com.hihonor.batterycard.batteryservice.model.BluetoothDeviceData

internal class DeviceDataComparator : Comparator<BluetoothDeviceData> {
    override fun compare(o1: BluetoothDeviceData, o2: BluetoothDeviceData): Int {
        return o1.priority - o2.priority
    }
}
