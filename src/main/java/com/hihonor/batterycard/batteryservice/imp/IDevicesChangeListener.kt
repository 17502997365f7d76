package com.hihonor.batterycard.batteryservice.imp

import android.bluetooth.BluetoothDevice

/**
 * 描述：多设备变化监听接口
 */
interface IDevicesChangeListener {
    /**
     * 设备变化回调
     */
    fun onDeviceChange(device: BluetoothDevice)

    /**
     * 所有设备变化回调
     */
    fun onAllDevicesChange()

    /**
     * system设备变化回调
     */
    fun onSystemDeviceChange()

    /**
     * ChangeType 当前设备变化类型
     * TYPE_SYSTEM  系统设备变化
     * TYPE_ONE_DEVICE  单设备
     * TYPE_ALL_DEVICE   所有设备
     */
    object ChangeType {
        const val TYPE_SYSTEM: Int = 0
        const val TYPE_ONE_DEVICE: Int = 1
        const val TYPE_ALL_DEVICE: Int = 2
    }
}
