/*
 * Decides whether a device qualifies for display. isEfficientDevice reads a flag already stored on
 * the battery device model. toMeetTheConditions checks a raw Bluetooth device for a live
 * connection, a name not on the block list, a non-empty address and name, and ROM version support
 * from the first matched config. Both send a one-line trace to the caller's logger when one is
 * given.
 */
package com.hihonor.batterycard.presentation.utils

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import com.hihonor.batterycard.batteryservice.BatteryServiceManager
import com.hihonor.batterycard.domain.imp.IDeviceFilterHelper
import com.hihonor.batterycard.domain.model.NormalBatteryDevice
import unnamed.RomVersionChecker

/**
 * 设备过滤的筛选
 */
class DeviceFilterHelper : IDeviceFilterHelper {

    //需要过滤的设备名称
    private val filterDevices = arrayOf("EYEWEAR")

    /**
     * 设备是否为有效设备
     */
    override fun isEfficientDevice(device: NormalBatteryDevice?, logger: ((String) -> Unit)?): Boolean{
        // A null device counts as not efficient.
        val isEfficientDevice: Boolean = device?.isEfficientDevice ?: false
        logger?.invoke("isEfficientDevice->name:" + device?.name + ",isEfficientDevice:" + isEfficientDevice)
        //是否为有效设备
        return isEfficientDevice
    }

    /**
     * 满足条件的设备
     */
    override fun toMeetTheConditions(device: BluetoothDevice?, logger: ((String) -> Unit)?): Boolean {
        val deviceName: String = BluetoothDeviceUtil.getDeviceName(device)
        // The trace starts before the null check, so a null device still logs with an empty name
        // and a false result.
        val stringBuilder = StringBuffer("toMeetTheConditions")
            .append("->")
            .append("name:")
            .append(deviceName)
            .append(",")
        var result = false
        if (null != device) {
            //设备是否处于已连接状态
            val isConnected: Boolean = BluetoothDeviceUtil.isDeviceConnected(device)
            stringBuilder.append("isConnected:").append(isConnected)
                .append(",")
            //设备非过滤设备
            val isNotFilter: Boolean = !filterDevices.contains(deviceName)
            // The block-list test is an exact, case-sensitive match of the whole name, so
            // "eyewear" or "EYEWEAR 2" pass.
            stringBuilder.append("isNotFilter:").append(isNotFilter).append(",")
            // Defaults to true whenever something is missing: no manager or config, no matching
            // result, a null first config, an empty list (get(0) throws and is caught) or any
            // other exception. Only a matched first config whose minSupport the checker rejects
            // gives false.
            val verSupport: Boolean = try {
                BatteryServiceManager.vm?.config?.doMatchingBatteryDevices(deviceName)
                    ?.let {
                        if (it.hasMatchingResult()) {
                            it.matchingConfigs?.get(0)?.let { matchingConfig ->
                                //设备是否支持低版本
                                RomVersionChecker.isRomVersionSupported(
                                    matchingConfig.minSupport
                                )
                            }
                                ?:true
                        }
                        else{
                            true
                        }

                    } ?: true
            } catch (e: Exception) {
                L.e("$deviceName getVerSupport Failed")
                true
            }
            stringBuilder.append("verSupport:").append(verSupport).append(" ,")
            //设备是否连接，非过滤设备，设备名称条件都需满足
            result = isConnected && isNotFilter
                    && !TextUtils.isEmpty(BluetoothDeviceUtil.getDeviceAddress(device)) && !TextUtils.isEmpty(
                deviceName
            ) && verSupport
        }
        // The logger is called only when it is non-null, and the trace always ends with the
        // combined result.
        logger?.invoke(stringBuilder.append("isMeetTheConditions:").append(result).toString())
        //是否为有效设备
        return result
    }
}
