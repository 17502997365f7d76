package com.hihonor.batterycard.presentation.utils

import com.hihonor.batterycard.domain.model.BluetoothDeviceData
import com.hihonor.batterycard.presentation.factory.BatteryDeviceFactory
import com.hihonor.batterycard.presentation.mananger.LoggerManager.LoggerBuilder

/**
 * 设备的优先级比较类
 */
object DeviceComparator : Comparator<BluetoothDeviceData> {
    private val loggerBuilder: LoggerBuilder by lazy {
        LoggerBuilder("DeviceComparator")
    }

    /**
     * Ascending order: the show type with the smaller configured priority sorts first; equal
     * priorities compare as 0.
     */
    override fun compare(o1: BluetoothDeviceData, o2: BluetoothDeviceData): Int {

        //配置表的层级
        val deviceLevel1 =
            BatteryDeviceFactory.instance.getDevicePriorityByMajorShowType(o1.showType)

        val deviceLevel2 =
            BatteryDeviceFactory.instance.getDevicePriorityByMajorShowType(o2.showType)

        // Lines pile up in the builder on every comparison and are only written out when
        // toLoggerInfo runs.
        loggerBuilder
            .appendLN("DeviceComparator->compare->deviceLevel->%s,Level:%s,%s,Level:%s", o1.deviceName, deviceLevel1, o2.deviceName, deviceLevel2)
        return deviceLevel1 - deviceLevel2
    }

    /**
     * 比较逻辑是取小
     * eg:
     * i=98 ; i2=99 : 下次取98
     * i=0  ; i2=2 : 下次取2
     * i=0; i2=0 :下次取0
     *
     * @param i 带比较的整数
     * @param i2 带比较的整数
     * @return 优先级高的值
     */
    private fun getEfficientPriority(i: Int, i2: Int): Int{
        return if (i == 99 || i2 == 99) {
            //优先级高的取小
            Math.min(i, i2)
        }
        //否行取更新的优先级
        else i2
    }

    fun toLoggerInfo() {
        loggerBuilder.build2LogI()
    }
}
