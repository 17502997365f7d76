/*
 * Sorts device data by the priority that the battery device factory assigns to each show type,
 * with lower values first. Each comparison appends a line to a lazily created log builder, which
 * is written out only when toLoggerInfo is called.
 */
package com.hihonor.batterycard.batteryservice.utils

import com.hihonor.batterycard.batteryservice.factory.BatteryDeviceFactory
import com.hihonor.batterycard.batteryservice.manager.LoggerManager.LoggerBuilder
import com.hihonor.batterycard.batteryservice.model.BluetoothDeviceData
import kotlin.math.min

internal object DeviceComparator : Comparator<BluetoothDeviceData> {
    private val loggerBuilder: LoggerBuilder by lazy { LoggerBuilder("DeviceComparator") }

    override fun compare(o1: BluetoothDeviceData, o2: BluetoothDeviceData): Int {
        val deviceLevel = BatteryDeviceFactory.instance.getDevicePriorityByMajorShowType(o1.showType)
        val deviceLevel2 = BatteryDeviceFactory.instance.getDevicePriorityByMajorShowType(o2.showType)
        loggerBuilder.appendLN("DeviceComparator->compare->deviceLevel->%s,Level:%s,%s,Level:%s", o1.deviceName, deviceLevel, o2.deviceName, deviceLevel2)
        // Priorities 1 and 3 give -2, so the first device sorts earlier.
        val result = deviceLevel.minus(deviceLevel2)
        return result
    }

    /**
     * Returns the smaller value when either argument is 99, else major: (99, 3) gives 3, and (2,
     * 5) gives 5.
     */
    private fun getEfficientPriority(priority: Int, major: Int): Int {
        return if (priority == 99 || major == 99) {
            min(priority, major)
        } else {
            major
        }
    }

    fun toLoggerInfo() {
        loggerBuilder.build2LogI()
    }
}
