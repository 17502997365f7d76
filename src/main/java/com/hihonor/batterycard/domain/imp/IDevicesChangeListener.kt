/*
 * Declares callbacks for a single device change, a system change and an all-devices change, plus
 * three Int ChangeType constants from 0 to 2.
 */
package com.hihonor.batterycard.domain.imp

import android.bluetooth.BluetoothDevice

/**
 *  设备状态发生变化的回调
 */
interface IDevicesChangeListener {

    object ChangeType{
        const val TYPE_SYSTEM = 0
        const val TYPE_ONE_DEVICE = 1
        const val TYPE_ALL_DEVICE = 2
    }

    fun onDeviceChange(device: BluetoothDevice)
    /**
     * 需要重新前台查询搜索
     */
    fun onSystemDeviceChange()

    /**
     * 需要更新已连接的所有设备，刷新页面
     */
    fun onAllDevicesChange()
}
