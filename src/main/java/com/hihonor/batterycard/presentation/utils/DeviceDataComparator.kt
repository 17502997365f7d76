/*
 * Sorts device data by ascending priority by subtracting one priority from the other, so 1 comes
 * before 5 and equal priorities compare as 0.
 */
package com.hihonor.batterycard.presentation.utils

import com.hihonor.batterycard.domain.model.BluetoothDeviceData

/**
 * 按优先级排序比较
 */
class DeviceDataComparator : Comparator<BluetoothDeviceData> {
    override fun compare(o1: BluetoothDeviceData, o2: BluetoothDeviceData): Int {
        return o1.priority - o2.priority
    }
}
