/*
 * Resolves a device's display type by looking up its Bluetooth name in the mapping manager.
 * getShowTypeByDeviceInfo first reuses a type already stored on the device model.
 */
package com.hihonor.batterycard.presentation.utils

import com.hihonor.batterycard.domain.imp.IDeviceTypeHelper
import com.hihonor.batterycard.domain.model.NormalBatteryDevice
import com.hihonor.batterycard.domain.model.getShowTypeSafely
import com.hihonor.batterycard.presentation.factory.BatteryMappingManager

/**
 * 设备类型的处理
 */
class DeviceTypeHelper constructor(private val mappingManager: BatteryMappingManager) : IDeviceTypeHelper {

    /**
     * 通过设备信息去获取设备的类型
     */
    override fun getShowTypeByDeviceInfo(device: NormalBatteryDevice): Int{
        //如果已经有相关的缓存了,直接取showType值
        if (device.showType != 0) {
            // A showType of 0 means "not resolved yet", so a device whose type really is 0 is
            // looked up again on every call. The looked-up value is not written back to the
            // device.
            return device.showType
        }
        //先获取蓝牙的名字去判断具体类型
        val name: String = device.name
        // This is the same name lookup as getShowTypeByName, logged under its own tag.
        var showType: Int = mappingManager.getBatteryInfoByName(name).getShowTypeSafely()
        L.d(
            "getShowTypeByDeviceInfo->deviceName=" + name +
                    ",showType=" + showType
        )
        return showType
    }

    /**
     * 根据名字获取设备类型
     */
    override fun getShowTypeByName(deviceName: String): Int{
        var showType: Int = mappingManager.getBatteryInfoByName(deviceName).getShowTypeSafely()
        L.d(
            "getShowTypeByName->deviceName=" + deviceName +
                    ",showType=" + showType
        )
        return showType
    }
}
