/*
 * Orders device data in ascending order of a priority that the factory derives from each device's
 * showType, so lower values sort first. Each comparison is also recorded in one shared log
 * builder, and toLoggerInfo writes those lines out.
 */
package com.hihonor.batterycard.presentation.utils

import com.hihonor.batterycard.domain.model.BluetoothDeviceData
import com.hihonor.batterycard.presentation.factory.BatteryDeviceFactory
import com.hihonor.batterycard.presentation.mananger.LoggerManager.LoggerBuilder

/**
 * 设备的优先级比较类
 */
object DeviceComparator : Comparator<BluetoothDeviceData> {
    /**
     * The object is a singleton, so this one lazily created builder collects lines from every
     * sort.
     */
    private val loggerBuilder: LoggerBuilder by lazy {
        LoggerBuilder("DeviceComparator")
    }

    override fun compare(o1: BluetoothDeviceData, o2: BluetoothDeviceData): Int {

        //配置表的层级
        val deviceLevel1 =
            BatteryDeviceFactory.instance.getDevicePriorityByMajorShowType(o1.showType)

        val deviceLevel2 =
            BatteryDeviceFactory.instance.getDevicePriorityByMajorShowType(o2.showType)

        loggerBuilder
            .appendLN("DeviceComparator->compare->deviceLevel->%s,Level:%s,%s,Level:%s", o1.deviceName, deviceLevel1, o2.deviceName, deviceLevel2)
        // Example: levels 1 and 3 give -2, so o1 sorts earlier. Equal levels give 0, and a stable
        // sort then keeps their input order.
        return deviceLevel1 - deviceLevel2
    }

    /**
     * 比较逻辑是取小
     * eg:
     * currentPriority=98 ; newPriority=99 : 下次取98
     * currentPriority=0  ; newPriority=2 : 下次取2
     * currentPriority=0; newPriority=0 :下次取0
     *
     * @param currentPriority 带比较的整数
     * @param newPriority 带比较的整数
     * @return 优先级高的值
     */
    private fun getEfficientPriority(currentPriority: Int, newPriority: Int): Int{
        return if (currentPriority == 99 || newPriority == 99) {
            //优先级高的取小
            Math.min(currentPriority, newPriority)
        }
        //否行取更新的优先级
        else newPriority
    }

    fun toLoggerInfo() {
        // Call this after sorting to pass the collected comparison lines to build2LogI.
        loggerBuilder.build2LogI()
    }
}
